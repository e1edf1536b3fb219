/*
 * Shows a velocity chart page in a WebView for the selected sprint group and project, with a
 * progress dialog until the page finishes loading. onCreate binds the views, shows a connectivity
 * dialog through ConnectionDetector, then configures and loads the WebView. onResume registers
 * this activity as the connectivity listener, so later network changes reach
 * onNetworkConnectionChanged and show the same dialog with the new state.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;

public class VelocityCharts extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	
	WebView wb;
	TextView projName;
	String type = "chart1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.velocity_chart);
		intialiseUIComponents();
		checkConnection();
		webViewSettings();
	}
	
	private void webViewSettings() {
		// The dialog is indeterminate, and the page client below is the only place that dismisses
		// it.
		final ProgressDialog pd = ProgressDialog.show(VelocityCharts.this, "", "Loading...", true);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setBuiltInZoomControls(true);
		wb.getSettings().setPluginState(WebSettings.PluginState.ON);
		wb.setWebViewClient(new WebViewClient());
		// Setting a client replaces the previous one, so this is the client that receives the
		// page-finished callback.
		wb.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        if (pd != null && pd.isShowing()) {
		            pd.dismiss();
		        }
		    }
		});
		wb.setPadding(0, 0, 0, 0);
		// Starts the page at 50 percent zoom, together with overview mode and the wide viewport
		// set above.
		wb.setInitialScale(50);
		
		// The query string carries the action name plus the sprint group, project and user ids
		// read from appBean; platform is sent empty.
		String url= appBean.appURL+"?act=fetchAgileVelocityChart&platform=&sprintGroupId="+appBean.selectedSprintGroupId+"&projectId="+appBean.selectedAgileProjId+"&userId="+appBean.userId;
		wb.loadUrl(url);
		wb.getSettings().setBuiltInZoomControls(true);
	}
	
	private void intialiseUIComponents() {
		wb = (WebView) findViewById(R.id.webView);
		projName = (TextView) findViewById(R.id.actFeedProjName);
		projName.setText("VelocityChart");
	}
	
	private void checkConnection() {
		ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), VelocityCharts.this);
	}
	
	/**
	 * Registering on every resume keeps this activity as the one notified by the application's
	 * connectivity callback.
	 */
	@Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

	/**
	 * Passes the new connection state to the same dialog helper that checkConnection uses at
	 * start-up.
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, VelocityCharts.this);
	}
	
}
