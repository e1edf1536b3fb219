/*
 * Shows which chat integrations are enabled for the current project. onCreate hides all
 * indicators, then starts Integration_Url, which posts "getIntegrationDetails" with the project
 * and company ids from appBean. While the request runs, a progress bar shows and the window
 * ignores touches. onPostExecute restores touch, parses the reply and shows the slack and spark
 * icons whose status is "Y", or the no-integration text when both are "N".
 */
package com.synonex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Integration extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Status values from the reply array, compared against "Y" and "N".
     */
    String sparkStaus,slackStaus;
    ImageView slack,spark;
    ProgressBar feedScrollProgres;
    TextView no_integration;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integration);
        checkConnection();
        initialise();

        new Integration_Url().execute();
    }
    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    private void initialise() {
        slack=(ImageView)findViewById(R.id.slack);
        spark=(ImageView)findViewById(R.id.spark);
        feedScrollProgres = (ProgressBar) findViewById(R.id.ProgressBar);
        no_integration=(TextView)findViewById(R.id.no_integration);

        // INVISIBLE rather than GONE keeps each icon's layout space, so revealing one later does
        // not shift the others.
        slack.setVisibility(View.INVISIBLE);
        spark.setVisibility(View.INVISIBLE);
        feedScrollProgres.setVisibility(View.INVISIBLE);
        no_integration.setVisibility(View.INVISIBLE);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, Integration.this);
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, Integration.this);
    }
    class Integration_Url extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so if executeHttpPost throws, an empty string is returned and the
         * JSONArray parse below throws a JSONException, which is caught.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            feedScrollProgres.setVisibility(View.VISIBLE);
            // Blocks touch input for the whole window until onPostExecute clears the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "getIntegrationDetails"));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            // Touch is restored before parsing, so it comes back even when parsing fails.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            feedScrollProgres.setVisibility(View.GONE);

            try {

                JSONArray jsonMainNodes = new JSONArray(res);
                // Each element overwrites both values, so only the last object decides the
                // display. For example, [{sparkStaus:"Y", slackStaus:"N"}, {sparkStaus:"N",
                // slackStaus:"Y"}] shows only slack.
                for (int i = 0; i < jsonMainNodes.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNodes.getJSONObject(i);


                    sparkStaus = jsonChildNode.getString("sparkStaus");
                    slackStaus = jsonChildNode.getString("slackStaus");


                }
                // A pair outside these four Y/N combinations leaves every view as it was.
                if( sparkStaus.equals("Y") && slackStaus.equals("Y")){
                    spark.setVisibility(View.VISIBLE);
                    slack.setVisibility(View.VISIBLE);

                }else if(sparkStaus.equals("Y") && slackStaus.equals("N")){
                    spark.setVisibility(View.VISIBLE);
                    slack.setVisibility(View.INVISIBLE);

                }else if(sparkStaus.equals("N") && slackStaus.equals("Y")){
                    spark.setVisibility(View.INVISIBLE);
                    slack.setVisibility(View.VISIBLE);

                }else if(sparkStaus.equals("N") && slackStaus.equals("N")){
                    spark.setVisibility(View.INVISIBLE);
                    slack.setVisibility(View.INVISIBLE);
                    no_integration.setVisibility(View.VISIBLE);

                }

            } catch ( JSONException e) {
                e.printStackTrace();
            }}}

    }
