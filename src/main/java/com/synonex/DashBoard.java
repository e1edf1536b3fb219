/*
 * Loads the web page named by the launching intent's "chartUrl" extra into a zoomable WebView,
 * under the project name held in appBean, with a progress bar that follows the load. onCreate sets
 * up the views and starts the load, then does a one-time connectivity check. onResume registers
 * the activity with CustomApplication so that later connectivity changes arrive through
 * onNetworkConnectionChanged. Both paths pass the connection state to ConnectionDetector, which
 * decides whether to show its dialog.
 */
package com.synonex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;

public class DashBoard extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener{

	private Bundle extras;

	String chartUrl;
	TextView actFeedProjName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		intialise();
		checkConnection();
	}

	private void intialise(){

		// The launching intent must carry extras with a "chartUrl" string, and that URL is loaded
		// as given.
		extras = getIntent().getExtras();
		chartUrl = extras.getString("chartUrl");

		System.out.println("chartUrl--" + chartUrl);

		actFeedProjName = (TextView)findViewById(R.id.actFeedProjName);
		actFeedProjName.setText(appBean.slectedProjectNameActFeed);

		final WebView webView = (WebView)findViewById(R.id.DashDescTv);
		final ProgressBar Pbar = (ProgressBar) findViewById(R.id.progressBar);

		WebSettings webView_settings = webView.getSettings();
		webView_settings.setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// Overview mode, a wide viewport and a 1 percent initial scale make the page start zoomed
		// out; users zoom with gestures because the on-screen controls are hidden.
		webView.setInitialScale(1);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				// The bar is shown again whenever a load reports under 100 while it is hidden, and
				// hidden at 100; for example, 40 shows the bar at 40 and 100 hides it.
				if (progress < 100
						&& Pbar.getVisibility() == ProgressBar.GONE) {
					Pbar.setVisibility(ProgressBar.VISIBLE);

				}
				Pbar.setProgress(progress);
				if (progress == 100) {
					Pbar.setVisibility(ProgressBar.GONE);
				}
			}
		});

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(chartUrl);

	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/*
	 * Checks network connectivity and lets ConnectionDetector show its dialog
	 * depending on the result
	 */

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,DashBoard.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Runs on each connectivity change while this activity is the registered listener.
		ConnectionDetector.server_showDialog(isConnected,DashBoard.this);

	}
}
