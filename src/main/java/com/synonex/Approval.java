/*
 * Loads the users waiting for approval on the current project, shows one editable row per user,
 * and posts the decision chosen in a single row. intialise checks the network and starts
 * LoadViewTask, which posts act=getApprovalUsers with ids from appBean and parses the reply as a
 * JSON array. Its onPostExecute inflates one approve_item row per entry into approvallayout. A
 * row's post button copies that row's user and message view into the shared fields json_user and
 * comment, sets approvebtnvalue, and then starts PostApproval, which reads those three fields in
 * the background. On a non-null reply PostApproval opens projectSettings; network changes reach
 * ConnectionDetector through the listener registered in onResume.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so onNetworkConnectionChanged runs once onResume has
 * registered this activity with CustomApplication.
 */
public class Approval extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    JSONObject json_user;
    /**
     * imageLoader fills user pictures, with defaultuserimage shown until each loads; imageLoader1
     * fills the project image, with dummylogo as its placeholder.
     */
    SKLoader imageLoader, imageLoader1;
    TextView approval;
    /**
     * Holds the role code that gets posted. It starts as "TM", which matches the first spinner
     * entry and the approved state. It is one field for the whole screen, so each post button
     * sets it from its own row before posting.
     */
    String approvebtnvalue="TM";
    /**
     * Shared with PostApproval, which sends this view's text as the message parameter.
     */
    EditText comment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval);
        // intialise runs first so the load can start; checkConnection then lets ConnectionDetector
        // show its dialog for the current state.
        intialise();
        checkConnection();


    }

    private void intialise() {

        approval= (TextView) findViewById(R.id.approval);
        approval.setText(HTTPService.getLabel("Approval_requests","Approval requests"));
        // Loader image - will be shown before loading image
        imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        imageLoader1 = new SKLoader(getApplicationContext(), R.drawable.dummylogo);
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, or one not available or not connected, skips the load entirely,
        // so the list stays empty until the screen is opened again.
        if ((connec.getActiveNetworkInfo() == null || !connec.getActiveNetworkInfo().isAvailable() || !connec.getActiveNetworkInfo().isConnected())) {
            toastProvider.showShortToast(Approval.this, "No Internet Connection");
        } else {

            final LoadViewTask loadViewTask = new LoadViewTask();
            loadViewTask.execute();
        }

    }

    /**
     * Fetches the pending users off the UI thread and builds the rows in onPostExecute.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        String responseResult = "";
        /**
         * Stays null if the request or the parse fails; onPostExecute treats null the same as an
         * empty array.
         */
        JSONArray approvalJsonarry;

        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Approval.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Approval.this, "Loading ...", " please wait", false, false);
            progressDialog.setIndeterminate(false);
            // The dialog can be dismissed with back, but no cancel listener is set, so the task
            // keeps running.
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> apival_str = new ArrayList<BasicNameValuePair>();

            apival_str.add(new BasicNameValuePair("act", "getApprovalUsers"));
            apival_str.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            apival_str.add(new BasicNameValuePair("userId", appBean.userId));


            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, apival_str, getApplicationContext());

                // Any failure is caught below, whether from the request or from a reply that is
                // not a JSON array, and approvalJsonarry is left null.
                approvalJsonarry = new JSONArray(responseResult);

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();

            }
            return null;

        }

        protected void onProgressUpdate(Integer... a) {
        }

        protected void onPostExecute(Void a) {
            progressDialog.dismiss();

            TextView projNameView = (TextView) findViewById(R.id.approvalprojname);
            CustomImageView projImageView = (CustomImageView) findViewById(R.id.projectimg);

            // The project header is filled from appBean whether or not any users came back.
            imageLoader1.DisplayImage(appBean.topicUrl, projImageView);
            projNameView.setText(appBean.projecttitle);

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.approvallayout);
            // Clears rows from any earlier load, so running the task again does not duplicate
            // them.
            linearLayout.removeAllViews();

            if (approvalJsonarry == null || approvalJsonarry.length() == 0) {
              toastProvider.showToast(Approval.this, "No User to approve");
            } else {

                for (int i = 0; i < approvalJsonarry.length(); i++) {
                    View child = null;
                    try {
                        // json_user and comment are fields, not locals, so after the loop they
                        // refer to the last row. Each post button copies its own row into them
                        // before PostApproval reads both.
                        json_user = approvalJsonarry.getJSONObject(i);
                        // Captured per iteration so this row's post button sends this row's user,
                        // not whichever row the shared field last held.
                        final JSONObject rowUser = json_user;

                        LayoutInflater inflator = (LayoutInflater) Approval.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                        child = inflator.inflate(R.layout.approve_item, null);
                        // get user profile image view
                        CustomImageView userImage = (CustomImageView) child.findViewById(R.id.approvalImgView);
                        // Loading profile user image
                        imageLoader.DisplayImage(json_user.getString("userImageUrl").toString(), userImage);

                        ImageView approvebtn = (ImageView) child.findViewById(R.id.approvebtn);

                        TextView userName = (TextView) child.findViewById(R.id.approvalusername);
                        userName.setText(json_user.getString("userName"));

                        final Spinner projSpinner = (Spinner) child.findViewById(R.id.projSpinner);

                        ImageView postButton = (ImageView) child.findViewById(R.id.post);

                        comment = (EditText) child.findViewById(R.id.comment);
                        // Captured for the same reason as rowUser: the toggle and post listeners
                        // must act on this row's message box.
                        final EditText rowComment = comment;

                        // Index 0 is Team Member, so a fresh spinner agrees with the initial "TM"
                        // value.
                        List<String> list = new ArrayList<String>();
                        list.add("Team Member");
                        list.add("Administrator");
                        list.add("Observer");

                        String s = appBean.slectedProjectNameActFeed;

                        comment.setText("Your request to subscribe to" + appBean.slectedProjectNameActFeed + "has been approved." +
                                "If you need further assistance,contact the project admin.");

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Approval.this, android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        projSpinner.setAdapter(dataAdapter);

                        // The tag carries the toggle state, either "approval" or "deny"; the post
                        // button reads it to decide between deny and the spinner's role.
                        approvebtn.setTag("approval");
                        approvebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each click flips between the two states, swapping the icon, the
                                // default message and the tag together, so the three always agree.
                                if (v.getTag().toString().equals("approval")) {

                                    approvebtnvalue = "DU";
                                    approvebtn.setImageResource(R.drawable.deny);
                                    rowComment.setText("Your request to subscribe to" + appBean.slectedProjectNameActFeed + "has been denied. However, if you feel this needs further clarification, contact the Project Owner(s) for this project.");
                                    approvebtn.setTag("deny");
                                } else {
                                    approvebtnvalue = "TM";
                                    approvebtn.setImageResource(R.drawable.approve);
                                    rowComment.setText("Your request to subscribe to " + appBean.slectedProjectNameActFeed + "has been approved." +
                                            "If you need further assistance,contact the project admin.");
                                    approvebtn.setTag("approval");
                                }
                            }
                        });

                        // A selection in any row overwrites the shared approvebtnvalue; the post
                        // button recomputes it, so only the pressed row's state is sent.
                        projSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                approvebtnvalue = roleCode(projSpinner.getSelectedItem().toString());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }

                        });

                        postButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                json_user = rowUser;
                                comment = rowComment;
                                // Deny wins over the spinner. For example, Observer selected with
                                // the toggle on "deny" sends DU; toggling back to "approval" sends
                                // SU.
                                if (approvebtn.getTag().toString().equals("deny")) {
                                    approvebtnvalue = "DU";
                                } else {
                                    approvebtnvalue = roleCode(projSpinner.getSelectedItem().toString());
                                }

                                // A new task is created for each press because an AsyncTask
                                // instance can be executed only once.
                                PostApproval postApproval = new PostApproval();
                                postApproval.execute();


                            }
                        });



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSONException in this row, so a partly filled row is still
                    // added.
                    linearLayout.addView(child);

                }
            }

        }
    }


    /**
     * Sends one approval or denial built from json_user, comment and approvebtnvalue, then leaves
     * the screen if the post returned a reply.
     */
    private class PostApproval extends AsyncTask<Void,Integer,Void>{
        ProgressDialog progressDialog;
        String responseResult ="";
        JSONArray approvalJsonarry;
        /**
         * Set only when the request returns a non-null reply; onPostExecute uses it to choose
         * between a toast and navigation.
         */
        boolean posted = false;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Approval.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Approval.this, "Loading ...", " please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> apival_str = new ArrayList<BasicNameValuePair>();

            try {
                apival_str.add(new BasicNameValuePair("act", "approvalRequest"));
                // If any of these keys is missing, JSONException skips the remaining parameters,
                // but the request below is still sent with those added so far.
                apival_str.add(new BasicNameValuePair("id", json_user.getString("notsuserId")));
                apival_str.add(new BasicNameValuePair("email", json_user.getString("userEmail")));
                    apival_str.add(new BasicNameValuePair("name", json_user.getString("userName")));
                apival_str.add(new BasicNameValuePair("projectName", appBean.slectedProjectNameActFeed));
                apival_str.add(new BasicNameValuePair("message", comment.getText().toString()));
                // The type posted is set from the pressed row's spinner and toggle.
                apival_str.add(new BasicNameValuePair("type", approvebtnvalue));
                apival_str.add(new BasicNameValuePair("luserId", appBean.userId));
                apival_str.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
                apival_str.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                responseResult = HTTPService.executeHttpPostNew(appBean.appURL, apival_str, getApplicationContext());
                // Any non-null reply counts as success; its content is not inspected.
                posted = responseResult != null;


            } catch (Exception e) {
                // An exception leaves posted false, so onPostExecute shows the failure toast.
                progressDialog.dismiss();
                e.printStackTrace();

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Moves on to projectSettings only when the post went through.
            progressDialog.dismiss();
            if (!posted) {
                toastProvider.showShortToast(Approval.this, "Approval could not be sent");
                return;
            }
            Intent intent=new Intent(getApplicationContext(),projectSettings.class);
            // Started from the application context with FLAG_ACTIVITY_CLEAR_TASK as the only flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Reports the current connection state once at start-up; later changes arrive through
     * onNetworkConnectionChanged.
     */
    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(),Approval.this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    ConnectionDetector.server_showDialog(isConnected,Approval.this);
    }

    /**
     * The role code posted for a spinner entry: Team Member is TM, Administrator is PO, Observer
     * is SU. Deny is DU, set by the toggle.
     */
    private static String roleCode(String type) {
        if (type.equals("Administrator")) {
            return "PO";
        } else if (type.equals("Observer")) {
            return "SU";
        }
        // Team Member, and any text not matched above, falls through to TM.
        return "TM";
    }
}
