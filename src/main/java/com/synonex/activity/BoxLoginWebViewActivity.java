/*
 * Loads the Box authorization page in a WebView and watches each navigation for a code query
 * parameter. When a code appears, a background task exchanges it, with the client id and secret,
 * at the token endpoint. The refresh token from the JSON reply is saved through
 * boxUserPref.setAutoLogin, and then Browse opens. On any failure a toast is shown, and on both
 * paths this screen finishes.
 */
package com.synonex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synonex.Constants;
import com.synonex.R;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Box sign-in: the Box authorization page runs in a web view; the code it redirects with is
 * exchanged at the Box OAuth2 endpoint, and the refresh token is stored with boxUserPref, where
 * BoxBrowse reads it. Then the Box folders open.
 */
public class BoxLoginWebViewActivity extends Activity {

    /**
     * Shown in onPreExecute and dismissed in onPostExecute of the token task.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_webview);
        WebView webView = (WebView) findViewById(R.id.boxWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String code = Uri.parse(url).getQueryParameter("code");
                if (code == null) {
                    // A URL without a code loads normally, so the sign-in pages still work inside
                    // the view.
                    return false;
                }
                new getBoxToken(code).execute();
                // Returning true stops the view from loading the redirect target; the code is
                // handled only by the token task.
                return true;
            }
        });
        webView.loadUrl("https://account.box.com/api/oauth2/authorize?response_type=code&client_id=" + Constants.BOX_CLIENT_ID);
    }

    private class getBoxToken extends AsyncTask<Void, Void, String> {
        String code;

        getBoxToken(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user stays on this screen until the exchange returns.
            progressDialog = ProgressDialog.show(BoxLoginWebViewActivity.this, "Connecting...", "Please Wait", false, false);
        }

        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
            // A standard OAuth2 authorization-code grant, sent as form fields.
            nvps.add(new BasicNameValuePair("grant_type", "authorization_code"));
            nvps.add(new BasicNameValuePair("code", code));
            nvps.add(new BasicNameValuePair("client_id", Constants.BOX_CLIENT_ID));
            nvps.add(new BasicNameValuePair("client_secret", Constants.BOX_CLIENT_SECRET));
            return HTTPService.executeHttpPostForBox("https://api.box.com/oauth2/token", nvps, BoxLoginWebViewActivity.this);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // A reply that is not JSON or has no refresh_token throws into the catch, so
                // Browse opens only after a token is saved.
                boxUserPref.setAutoLogin(BoxLoginWebViewActivity.this, new JSONObject(result).getString("refresh_token"));
                startActivity(new Intent(BoxLoginWebViewActivity.this, Browse.class));
            } catch (Exception e) {
                toastProvider.showToast(BoxLoginWebViewActivity.this, "Box login failed");
            }
            // Finishing on both paths keeps back from returning to the sign-in page.
            finish();
        }
    }
}
