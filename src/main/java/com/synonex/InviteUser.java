/*
 * Lists the members of the current project or of an idea in three sections (administrators, team
 * members, observers) and links to the screens that add each kind. appBean.shareclass decides the
 * mode once in onCreate; idea mode hides the administrator and observer add buttons and sends a
 * different act with the idea extras. Each onResume reloads through LoadViewTask, whose
 * onPostExecute clears all three sections and refills them through addRow, so users added on
 * another screen show on return. The header name and image come from shared appBean fields.
 */
package com.synonex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Members of the current project (appBean.shareclass "project": administrators, team members and
 * observers from inviteUsersToProject) or of an idea ("idea": listIdeaCollaborators, with the
 * extras Ideas passes). The add buttons open the screens that add users; the list reloads on
 * every return.
 */
public class InviteUser extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Fixed at creation; a later change to appBean.shareclass does not affect an open screen.
     */
    boolean idea;
    /**
     * Index 0 holds administrators, 1 team members and 2 observers; both reply formats and addRow
     * rely on this order.
     */
    LinearLayout[] sections;
    /**
     * One loader for every row, created with the default user image.
     */
    SKLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inviteusers);
        checkConnection();
        // appBean.shareclass must be non-null here or equals throws.
        idea = appBean.shareclass.equals("idea");
        imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        sections = new LinearLayout[]{(LinearLayout) findViewById(R.id.linearadminstrator),
                (LinearLayout) findViewById(R.id.linearteammember), (LinearLayout) findViewById(R.id.linearobserver)};
        // The layout's save button is hidden, as nothing on this screen saves.
        findViewById(R.id.projDescSaveBtn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.Inviteuser)).setText(idea ? appBean.selectedIdeaName : appBean.slectedProjectNameActFeed);
        new SKLoader(getApplicationContext(), R.drawable.dummylogo).DisplayImage(appBean.projUrl, (ImageView) findViewById(R.id.actFeedProjImg));
        addButton(R.id.adminadd, projectSetupAddAdministrator.class);
        // In idea mode the team button opens IdeaListOfUsers instead of the project team screen.
        addButton(R.id.teamadd, idea ? IdeaListOfUsers.class : projectSetupAddTeamMember.class);
        addButton(R.id.observeradd, projectSetupAddObserver.class);
        if (idea) {
            findViewById(R.id.adminadd).setVisibility(View.GONE);
            findViewById(R.id.observeradd).setVisibility(View.GONE);
        }
    }

    private void addButton(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every add screen gets a copy of this screen's extras when there are any.
                Intent intent = new Intent(InviteUser.this, screen);
                // IdeaListOfUsers reads the idea extras Ideas gave this screen.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // Offline resumes keep the rows from the last successful load.
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            // Idea requests also send type and selectedIdeaId, read from the launching intent.
            if (idea) {
                nameValuePairs.add(new BasicNameValuePair("act", "listIdeaCollaborators"));
                nameValuePairs.add(new BasicNameValuePair("type", getIntent().getStringExtra("type")));
                nameValuePairs.add(new BasicNameValuePair("ideaId", getIntent().getStringExtra("selectedIdeaId")));
            } else {
                nameValuePairs.add(new BasicNameValuePair("act", "inviteUsersToProject"));
                nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            }
            return HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
        }

        /**
         * Projects answer "admins~##@@##~team~##@@##~observers" with name and userImg; ideas answer
         * one array whose projUserStatus (PO, TM, other) gives the section, with sharedWith and
         * ImgUrl.
         */
        @Override
        protected void onPostExecute(String result) {
            // Cleared before parsing so a reload never duplicates rows, even when parsing then
            // fails.
            for (LinearLayout section : sections) {
                section.removeAllViews();
            }
            try {
                if (idea) {
                    JSONArray rows = new JSONArray(result);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        String status = row.getString("projUserStatus");
                        // Any status other than PO or TM lands in observers, e.g. "TM" gives
                        // section 1 and "OB" gives 2.
                        addRow(status.equals("PO") ? 0 : status.equals("TM") ? 1 : 2, row.getString("sharedWith"), row.getString("ImgUrl"));
                    }
                } else {
                    // Parts fill sections in order, e.g. "[a]~##@@##~[]~##@@##~[b]" gives one
                    // administrator, no team members and one observer; s indexes sections
                    // directly, so the reply may have at most three parts.
                    String[] parts = result.split("~##@@##~");
                    for (int s = 0; s < parts.length; s++) {
                        JSONArray rows = new JSONArray(parts[s]);
                        for (int i = 0; i < rows.length(); i++) {
                            addRow(s, rows.getJSONObject(i).getString("name"), rows.getJSONObject(i).getString("userImg"));
                        }
                    }
                }
            } catch (Exception e) {
                // A null reply or bad JSON lands here; rows added before the error stay, and the
                // toast still shows.
                e.printStackTrace();
                toastProvider.showToast(InviteUser.this, "No users found");
            }
        }
    }

    /**
     * Builds a read-only member row: the access spinner, remove link and hours field of
     * task_user_item are hidden.
     */
    private void addRow(int section, String name, String image) {
        View itemView = getLayoutInflater().inflate(R.layout.task_user_item, null);
        ((TextView) itemView.findViewById(R.id.userItemName)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(name));
        imageLoader.DisplayImage(image, (ImageView) itemView.findViewById(R.id.userItemImg));
        itemView.findViewById(R.id.userAccesSpinner).setVisibility(View.GONE);
        itemView.findViewById(R.id.addUserremoveLink).setVisibility(View.GONE);
        itemView.findViewById(R.id.userhours).setVisibility(View.GONE);
        sections[section].addView(itemView);
    }
}
