package com.synonex.Google_Drive_custom;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synonex.R;

/** Shows a chat file (for example a call transcript) in a WebView under its header text. */
public class Chat_Webview extends Activity {

    /** Set by the caller before the screen starts. */
    public static String chat_file_url = "";
    public static String chat_file_headernameq = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_webview);
        ((TextView) findViewById(R.id.chatWebviewHeader)).setText(chat_file_headernameq);
        WebView webView = (WebView) findViewById(R.id.chatWebview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(chat_file_url);
    }
}
