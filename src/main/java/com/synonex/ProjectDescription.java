/*
 * Displays a project's name, image and HTML description, and lets the user edit and save the name
 * and description. onCreate checks connectivity, sets up the title and image loader, then starts
 * LoadViewTask, which posts getProjectDescription and keeps the escaped result in responseResult
 * and appBean.projectdesc. When it finishes it fills the screen and wires the edit icon to
 * openDialog, whose save button starts updateProject, which closes the activity afterwards. Both
 * tasks share the one progressDialog field, and openDialog reads projName, which is assigned only
 * when LoadViewTask has finished.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ProjectDescription extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Shared by LoadViewTask and updateProject; whichever task started last owns the dialog that
     * gets dismissed.
     */
    private ProgressDialog progressDialog;
    SKLoader imageLoader;
    CustomImageView projImg;
    TextView projName;
    /**
     * desc and projectNameSav are captured when Save is clicked and read by updateProject in the
     * background.
     */
    String desc = "", projectNameSav = "";
    String responseResult;
    EditText projNameEdir, projeditDesc;
    ImageView edit;
    ImageView projImage;
    TextView Contextvw;
    Button projdescsaveBtn;
    EditText projectName;
    String projImgtype;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_description);
        // The connectivity dialog check runs before the UI is set up and the description is
        // requested.
        checkConnection();
        intialiseUIComponents();
        anApiCall();
    }

    private void anApiCall() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()){
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(ProjectDescription.this,"No Internet Connection");
        }
    }

    // To initialise the layout components.
    private void intialiseUIComponents() {
        imageLoader = new SKLoader(getApplicationContext(),R.drawable.dummylogo);
        Contextvw = (TextView) findViewById(R.id.Contextvw);
        Contextvw.setText(HTTPService.getLabel("PROJECT_DESCRIPTION","Project Description"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // ConnectionDetector.server_showDialog gets the current state once here; later changes
        // arrive through onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    private void openDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_project_description);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        projeditDesc = (EditText) dialog.getWindow().findViewById(R.id.projDescEditTxt);
        // Filled from appBean.projectdesc, which LoadViewTask set and the Save button overwrites,
        // so reopening the dialog shows the last text saved, even if the post did not go through.
        projeditDesc.setText(HTTPService.EscapeHtmlSpecialCharsJSON(appBean.projectdesc));
        projNameEdir = (EditText) dialog.getWindow().findViewById(R.id.projdescprjName);
        projImage = (ImageView) dialog.getWindow().findViewById(R.id.projdescprjImg);
        // projName is assigned in LoadViewTask.onPostExecute, which is also where the edit icon
        // gets the listener that calls this method.
        projNameEdir.setText(projName.getText().toString());
        imageLoader.DisplayImage(appBean.projUrl, projImage);
        projdescsaveBtn = (Button) dialog.getWindow().findViewById(R.id.projDescSaveBtn);
        projdescsaveBtn.setText(HTTPService.getLabel("Save","Save"));
        // Rejects input containing special characters in the project name
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every character of the inserted range is checked; one listed character drops the
                // whole insertion by returning "", while null accepts it unchanged. Typing "a"
                // passes, pasting "Q3-Plan" inserts nothing because of '-', and space, '.', '_'
                // and ',' are not listed and pass.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))
                            && "!#@$`~:?<>\"/^&*(){}[]<>?|-".contains(""+source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        projNameEdir.setFilters(new InputFilter[]{filter});

        projdescsaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desc = projeditDesc.getText().toString();
                // Stored before the connectivity check, so the edited text stays in appBean even
                // when offline.
                appBean.projectdesc = desc;
                ConnectivityManager cm = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() != null
                        && cm.getActiveNetworkInfo().isAvailable()
                        && cm.getActiveNetworkInfo().isConnected()) {
                    // An empty name gives a toast and nothing is sent; there is no trim, so a name
                    // of only spaces passes.
                    if (projNameEdir.getText().toString().length() > 0) {
                        projectNameSav = projNameEdir.getText()
                                .toString();
                        new updateProject().execute();
                    } else {
                        toastProvider.showToast(getApplicationContext(), "Please enter the project name.");
                    }
                } else {
                    toastProvider.showShortToast(ProjectDescription.this,"No Internet Connection");
                }
            }
        });

        dialog.show();
    }

    // Class with extends AsyncTask class
    public class updateProject extends AsyncTask<Void, Integer, Void> {

        /**
         * Starts as "" and holds the server reply, which onPostExecute does not read.
         */
        String ResponseResult = "";

        // Before running code in the separate thread
        @Override
        protected void onPreExecute() {

            // Create a new progress dialog
            progressDialog = new ProgressDialog(
                    ProjectDescription.this);

            // Set the progress dialog to display a horizontal bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Reassigns the shared field, so LoadViewTask's dialog is no longer referenced by it.
            progressDialog = ProgressDialog.show(ProjectDescription.this,
                    "Updating...", "please wait", false,
                    false);
            // Set the progress dialog to not be indeterminate
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);


        }
        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> postParameters = new ArrayList<>();

            postParameters.add(new BasicNameValuePair("act","updateProjectDescription"));
            postParameters.add(new BasicNameValuePair("userId", appBean.userId));
            postParameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            postParameters.add(new BasicNameValuePair("projName", projectNameSav));
            postParameters.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            postParameters.add(new BasicNameValuePair("projDesc", desc));
            postParameters.add(new BasicNameValuePair("pfileName", ""));
            postParameters.add(new BasicNameValuePair("prjUploadPhotoName", ""));
            postParameters.add(new BasicNameValuePair("prjImgExtesion",projImgtype));
            postParameters.add(new BasicNameValuePair("defaultphotoId", ""));
            postParameters.add(new BasicNameValuePair("defaultlovType",""));

            /* Getting data */
            try {

                // On an exception the dialog is dismissed here; onPostExecute still runs
                // afterwards.
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL,postParameters, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }


            return null;
        }
        // Update the progress
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {
            // Closes the activity after the post, whatever the server returned.
            progressDialog.dismiss();
            finish();
        }
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ProjectDescription.this);
            // Set the progress dialog to display a horizontal bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(ProjectDescription.this,
                    "Loading...", "Loading Description..Please Wait" , false,
                    false);
            // Set the progress dialog to not be indeterminate
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Concatenating with "" below turns a null feedProjectId into the string "null".
            String feedProjectId = appBean.feedProjectId;
            List postParameters = new ArrayList<>();
            postParameters.add(new BasicNameValuePair("act","getProjectDescription"));
            postParameters.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
            postParameters.add(new BasicNameValuePair("projId",feedProjectId+""));
            /* Getting data */
            try {

                responseResult = HTTPService.executeHttpPost(appBean.appURL, postParameters, getApplicationContext());
                // Escaped once here; openDialog escapes appBean.projectdesc again when filling the
                // edit box.
                responseResult = HTTPService.EscapeHtmlSpecialCharsJSON(responseResult);

                appBean.projectdesc = responseResult;

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                toastProvider.showToast(ProjectDescription.this,
                        "Exception occured while retriving Feeds");
            }
            return null;
        }
        // Update the progress
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // These views are looked up only now, which is why the edit icon is wired here rather
            // than in onCreate.
            projName = (TextView) findViewById(R.id.projDescProjName);
            projImg = (CustomImageView) findViewById(R.id.projDescProjImg);
            projName.setText(appBean.slectedProjectNameActFeed);
            edit = (ImageView) findViewById(R.id.edit);


            RelativeLayout btmnavigtnlayout = (RelativeLayout)findViewById(R.id.btmnavigtnlayout);
            btmnavigtnlayout.setVisibility(View.INVISIBLE);

            // The edit icon is hidden for "Shared Projects"; equals is called on topicSubType, so
            // it must be non-null here.
            if(appBean.topicSubType.equals("Shared Projects")){
                edit.setVisibility(View.GONE);
            }


            imageLoader.DisplayImage(appBean.projUrl,projImg);

            WebView webView = (WebView) findViewById(R.id.projDescTv);
            // JavaScript is off and the base URL is null; the description is loaded as UTF-8 HTML.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.loadDataWithBaseURL(null,responseResult, "text/html", "UTF-8", null);

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog();
                }
            });
        }
    }
}
