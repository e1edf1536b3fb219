package com.synonex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synonex.R;

/**
 * Shows a Box file through the open shared link that BoxBrowse passes as "downloadUrl".
 */
public class BoxFilePreview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_webview);
        WebView webView = (WebView) findViewById(R.id.boxWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("downloadUrl"));
    }
}
