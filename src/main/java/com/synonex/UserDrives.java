/*
 * Shows four drive check boxes, fills them from the user's stored drive choices on the server, and
 * posts the choices back as an XML string. onCreate checks connectivity, binds the views, starts
 * LoadViewTask only when online, then attaches the save listener. LoadViewTask posts act
 * loadOptionsDetails, takes the part of the reply before the delimiter as a JSON array, and sets
 * each box from "Y" flags in its first object. A save click rebuilds driveUserData and runs
 * saveUserDrives, which posts it and closes the screen when the server answers "drivesUpdate".
 * Both tasks share the progressDialog field and read the user id from appBean.contactDetail.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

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

public class UserDrives extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener
{

    /**
     * Set only in LoadViewTask.onPostExecute, from the first delimited part of the server reply.
     */
    JSONArray aryJSONStrings;

    /**
     * The JSON keys read in LoadViewTask and the loop index in the save listener both use the
     * order Synonex, Google Drive, Box, Dropbox.
     */
    CheckBox synonexChkBx, googleDriveChkBx, boxChkBx, dropboxChkBx;
    Button saveDriverBtn;
    /**
     * Shared by both tasks: each onPreExecute replaces it, and that task's later callbacks dismiss
     * whichever dialog the field holds at that time.
     */
    private ProgressDialog progressDialog;
    /**
     * Rebuilt on every save click and read by saveUserDrives.doInBackground, so it must be filled
     * before that task is executed.
     */
    StringBuilder driveUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_drives);
        // The views are bound before the load task starts, because LoadViewTask.onPostExecute sets
        // the check boxes and listners() dereferences saveDriverBtn.
        checkConnection();

        //initialise the UIComponents
        intialiseUIComponents();

        //Calling the Api to load the user's drive options
        anApiCall();

        //sets the listners
        listners();
    }

    private void listners() {

        saveDriverBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new builder on each click keeps an earlier payload from being sent again with
                // the new one.
                driveUserData=new StringBuilder();
                driveUserData.append("<userData>");
                String finalValue="";
                String chkStatus="";
                // The loop index fixes the order of the <user> elements: Synonex, Google Drive,
                // Box, Dropbox. Each pass adds one element, so the payload always holds four, all
                // with the same userID.
                for(int c = 0; c<4; c++)
                {
                    if(c==0)
                    {
                        // the Synonex drive is always sent as checked
                        if(synonexChkBx.isChecked()==true)
                        {
                            finalValue="";
                            chkStatus="check";

                        }
                        else
                        {
                            finalValue="";
                            chkStatus="check";
                        }
                    }
                    else if(c==1)
                    {
                        if(googleDriveChkBx.isChecked()==true)
                        {
                            // The id is the same whether the box is checked or not; only
                            // userCheckStatus differs. Synonex always goes with an empty id.
                            finalValue="22";
                            chkStatus="check";
                        }
                        else
                        {
                            finalValue="22";
                            chkStatus="unCheck";
                        }

                    }
                    else if(c==2)
                    {
                        if(boxChkBx.isChecked()==true)
                        {
                            finalValue="24";
                            chkStatus="check";
                        }
                        else
                        {
                            finalValue="24";
                            chkStatus="unCheck";
                        }

                    }
                    else if(c==3)
                    {
                        if(dropboxChkBx.isChecked()==true)
                        {
                            finalValue="75";
                            chkStatus="check";
                        }
                        else
                        {
                            finalValue="75";
                            chkStatus="unCheck";
                        }

                    }

                    // The userID is the trimmed contactDetail and login name and password go out
                    // empty. For example, a contactDetail of " 42 " with Google Drive checked
                    // gives <user
                    // id=42><userID>42</userID><id>22</id><userCheckStatus>check</userCheckStatus>...
                    // for that pass.
                    driveUserData.append("<user id="+ appBean.contactDetail.toString().trim()+">");
                    driveUserData.append("<userID>"+appBean.contactDetail.toString().trim()+"</userID>");
                    driveUserData.append("<id>"+finalValue+"</id>");
                    driveUserData.append("<userCheckStatus>"+chkStatus+"</userCheckStatus>");
                    driveUserData.append("<userLoginName></userLoginName>");
                    driveUserData.append("<userLoginPwd></userLoginPwd>");
                    driveUserData.append("</user>");
                }
                driveUserData.append("</userData>");
                // The outcome is handled in saveUserDrives.onPostExecute; the screen stays open
                // unless the server confirms.
                new saveUserDrives().execute();


            }
        });

    }

    /**
     * When offline, only a toast is shown, and the boxes keep the checked state from the layout
     * until a later reload.
     */
    private void anApiCall() {

        if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
        {
            new LoadViewTask().execute();
        }
        else
        {
            toastProvider.showShortToast(UserDrives.this, "No Internet Connection");
        }
    }

    /**
     * Each lookup needs the user_drives layout, which onCreate sets before calling this.
     */
    private void intialiseUIComponents() {
        synonexChkBx=(CheckBox)findViewById(R.id.synonexChkBx);
        googleDriveChkBx=(CheckBox)findViewById(R.id.googleDriveChkBx);
        boxChkBx=(CheckBox)findViewById(R.id.boxChkBx);
        dropboxChkBx=(CheckBox)findViewById(R.id.dropboxChkBx);

        saveDriverBtn=(Button)findViewById(R.id.saveUserDrivesBtn);
    }

    /**
     * Shows or hides the server dialog for the state at creation time; later changes reach the
     * same call through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver
                .isConnected(), UserDrives.this);
    }

    @Override
    public void onResume() {
        // The listener is registered again on every resume, so this activity receives connectivity
        // changes whenever it returns to the foreground.
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, UserDrives.this);
    }

    /**
     * Posts the drive choices with act profileUserChangePwd. The password-related fields are sent
     * empty and only driveUserData carries data.
     */
    public class saveUserDrives extends AsyncTask<Void, Integer, Void>
    {
        String ResponseResult = "";

        @Override
        protected void onPreExecute()
        {

            progressDialog = new ProgressDialog(UserDrives.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog, and that instance is the one the
            // field keeps and later dismisses.
            progressDialog = ProgressDialog.show(UserDrives.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            // Being cancelable, the dialog can be closed with back, but that does not stop the
            // running task.
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act","profileUserChangePwd"));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.contactDetail.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("oldPassword",""));
            nameValuePairs.add(new BasicNameValuePair("userReNewPwd",""));
            nameValuePairs.add(new BasicNameValuePair("selectedvalue",""));
            nameValuePairs.add(new BasicNameValuePair("driveUserData",driveUserData.toString()));
            nameValuePairs.add(new BasicNameValuePair("CheckedVal",""));
            nameValuePairs.add(new BasicNameValuePair("xmlData",""));
            nameValuePairs.add(new BasicNameValuePair("flagVal",""));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try
            {
                // On an exception ResponseResult stays "", so onPostExecute shows an empty toast
                // instead of finishing.
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());


            }
            catch (Exception e)
            {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
            // Success needs the reply to be exactly "drivesUpdate" apart from case and outer
            // whitespace. Any other text, including a server error message, is shown to the user
            // as it came back.
            if(ResponseResult.trim().toString().equalsIgnoreCase("drivesUpdate"))
            {
                toastProvider.showToast(UserDrives.this, HTTPService.getCustomAlert("Alert_DriveTypeChanged", "Drive type has been changed"));
                // The activity closes only on a confirmed update, returning to the previous
                // screen.
                finish();
            }
            else
            {
                toastProvider.showToast(UserDrives.this, ""+ResponseResult);
            }
        }
    }

    /**
     * Loads the user's saved drive options and reflects them in the check boxes.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        String ResponseResult = "";

        // Before running code in separate thread
        @Override
        protected void onPreExecute()
        {

            progressDialog = new ProgressDialog(UserDrives.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(UserDrives.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuepairsOptions = new ArrayList<BasicNameValuePair>();
            // Only the action and the trimmed user id are sent for this request.
            nameValuepairsOptions.add(new BasicNameValuePair("act","loadOptionsDetails"));
            nameValuepairsOptions.add(new BasicNameValuePair("userId",appBean.contactDetail.toString().trim()));
            try
            {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuepairsOptions, getApplicationContext());
            } catch (Exception e)
            {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;

        }

        /**
         * After completing execution of given task, control will return here.
         * Hence if you want to populate UI elements with fetched data, do it here.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                progressDialog.dismiss();
                String responseQR = ResponseResult;

                /**
                 * Splitting the response string
                 */
                String delims = "~##@@##~";
                // With no delimiter in the reply, the whole string is element 0. An empty reply
                // gives [""], so the JSONArray constructor throws and the catch leaves the boxes
                // as they were.
                String[] ResponseArray = responseQR.split(delims);

                /**
                 * The first part of the response holds the drive options as a JSON array;
                 * the check boxes are set from its first entry.
                 */
                aryJSONStrings = new JSONArray(ResponseArray[0].toString());

                // An empty array means no stored choices. Synonex is checked and the other boxes
                // keep their layout state.
                if (aryJSONStrings.length() == 0)
                {
                    synonexChkBx.setChecked(true);
                }
                else
                {
                    // Only the first object in the array is read; any further entries are ignored.
                    JSONObject json = aryJSONStrings.getJSONObject(0);
                    // the "Synonex" entry must be present, otherwise a JSONException is thrown
                    json.getString("Synonex").trim().toString();
                    synonexChkBx.setChecked(true);
                    // Only a trimmed value of exactly "Y" checks the box. "N", "y" or any other
                    // text unchecks it. A missing key throws JSONException, which skips the boxes
                    // after it.
                    String googleDrive=json.getString("Google Drive").trim().toString().trim();
                    if(googleDrive.equals("Y"))
                    {
                        googleDriveChkBx.setChecked(true);
                    }
                    else
                    {
                        googleDriveChkBx.setChecked(false);
                    }
                    String Box=json.getString("Box").trim().toString().trim();
                    if(Box.equals("Y"))
                    {
                        boxChkBx.setChecked(true);
                    }
                    else
                    {
                        boxChkBx.setChecked(false);
                    }
                    String dropBox=json.getString("Drop Box").trim().toString().trim();
                    if(dropBox.equals("Y"))
                    {
                        dropboxChkBx.setChecked(true);
                    }
                    else
                    {
                        dropboxChkBx.setChecked(false);
                    }

                }
            }
            catch (JSONException e)
            {
                // Boxes that were set before the failing key keep their new state; the rest keep
                // their previous state.
                e.printStackTrace();
            }
        }
    }

}
