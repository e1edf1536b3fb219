/*
 * Shows who belongs to the project in appBean.feedProjectId, split into admins, team members and
 * others. onCreate checks connectivity, wires the logo to the home action, then starts
 * loadDetails. That task posts act=inviteUsersToProject and splits the reply on the marker
 * "~##@@##~" into up to three JSON arrays, kept in adminsJson, tmJson and obJson. onPostExecute
 * clears the three layouts and fills the admin layout with one row per admin.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectUsers extends Activity  implements ConnectivityReceiver.ConnectivityReceiverListener{
    SKLoader imageLoader;
    public JSONArray tmJson,adminsJson,obJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_users);
        checkConnection();
        intialiseUIComponents();
        anApiCall();
    }

    private void anApiCall() {
        new loadDetails().execute();
    }

    private void intialiseUIComponents() {
        imageLoader=new SKLoader(getApplicationContext(),R.drawable.defaultuserimage);
        // If the logo view is missing from the layout, the null reference throws and the catch
        // logs it, so the screen still loads without the home shortcut.
        try{
            ImageView logo=(ImageView)findViewById(R.id.colabuslogo_small_home);
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalButtons.gl_home(ProjectUsers.this);
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }


    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,this);
    }
    public class loadDetails extends AsyncTask<Void, Integer, Void> {
        /**
         * Starts as "[]" so that, if the request throws, the split below still yields an empty
         * admin list.
         */
        String users = "[]";
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ProjectUsers.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(ProjectUsers.this,
                    "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "inviteUsersToProject"));
            params.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            params.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                users = HTTPService.executeHttpPost(appBean.appURL, params,
                        getApplicationContext());
            } catch (Exception e) {
                // Failure only dismisses the dialog; onPostExecute still runs with users
                // unchanged.
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();
            // The reply is ordered admins, team members, others, separated by the marker. A reply
            // of "[a]~##@@##~[b]" gives two parts, so arr[2] throws and obJson stays empty.
            String arr[]=users.split("~##@@##~");
            try {
                // Each array is set to empty before parsing, so a missing or malformed part leaves
                // an empty list rather than null or the previous data.
                adminsJson = new JSONArray("[]");
                adminsJson = new JSONArray(arr[0]);
            } catch (Exception e) {
            }
            try {
                tmJson = new JSONArray("[]");
                tmJson = new JSONArray(arr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                obJson = new JSONArray("[]");
                obJson = new JSONArray(arr[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LinearLayout addUsersListAdmins = (LinearLayout) findViewById(R.id.adminsLayout);
            LinearLayout addUsersListTMs = (LinearLayout) findViewById(R.id.tmLatout);
            LinearLayout addUsersListOther = (LinearLayout) findViewById(R.id.obLayout);

            // Clearing first keeps rows from doubling if the task runs again.
            addUsersListAdmins.removeAllViews();
            addUsersListTMs.removeAllViews();
            addUsersListOther.removeAllViews();
            for (int i = 0; i < adminsJson.length(); i++) {
                try {
                    JSONObject jObjContacts = adminsJson.getJSONObject(i);
                    LayoutInflater li = (LayoutInflater) ProjectUsers.this.getSystemService(ProjectUsers.this.LAYOUT_INFLATER_SERVICE);
                    View rowView = li.inflate(R.layout.task_user_item, null);
                    TextView  title = (TextView) rowView.findViewById(R.id.userItemName);
                    CustomImageView userImg = (CustomImageView) rowView.findViewById(R.id.userItemImg);
                    ImageView userRemove = (ImageView) rowView.findViewById(R.id.addUserremoveLink);
                    // INVISIBLE hides the remove icon but keeps its space in the row.
                    userRemove.setVisibility(View.INVISIBLE);
                    // A missing "name" or "userImg" throws before addView, so that admin is
                    // skipped; a missing "userId" throws after the row is added, leaving it
                    // untagged.
                    title.setText(jObjContacts.getString("name"));
                    imageLoader.DisplayImage(jObjContacts.getString("userImg"), userImg);
                    addUsersListAdmins.addView(rowView);
                    // The trimmed user id is kept as the row's tag.
                    rowView.setTag(jObjContacts.getString("userId").trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
