/*
 * Shows a web page in this screen's WebView; the page's URL comes from the "chartUrl" intent
 * extra. onCreate checks connectivity, reads the extra, hides the title and progress bar, then
 * sets up the WebView and loads the URL, with a chrome client that drives the progress bar.
 * onResume registers the activity with the application's connectivity listener, so each network
 * change goes to ConnectionDetector's dialog. An inner AsyncTask posts a second WebView setup to
 * the main thread under a progress dialog. On back press, a shared appBean flag is set before the
 * activity closes.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;

public class LogBug extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	String chartUrl;
	private Bundle extras;
	private ProgressDialog progressDialog;

	public LogBug() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		checkConnection();
		// knowBundle must run before webViewSettings, because chartUrl is read there; the
		// launching intent must carry extras, since getString is called on them directly.
		this.knowBundle();
		// The progress bar is hidden here first, so the chrome client's "below 100 and GONE" check
		// makes it visible on the first progress report.
		this.intialiseUIComponents();
		this.webViewSettings();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void webViewSettings() {

		WebView projDescWv = (WebView) findViewById(R.id.DashDescTv);
		final ProgressBar Pbar = (ProgressBar) findViewById(R.id.progressBar);

		/** setting webviews contents */
		projDescWv.getSettings().setJavaScriptEnabled(true);
		projDescWv.getSettings().setLoadWithOverviewMode(true);
		projDescWv.getSettings().setUseWideViewPort(true);
		projDescWv.getSettings().setPluginState(WebSettings.PluginState.ON);

		// A scale of 1 percent, together with overview mode and a wide viewport, makes the page
		// start zoomed out to fit its width.
		projDescWv.setInitialScale(1);

		projDescWv.setWebChromeClient(new WebChromeClient() {
			// Trace: progress 40 while the bar is GONE shows it and sets 40; progress 100 sets 100
			// and hides it; a later reload at 30 shows it again.
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with
				// different scales.
				if (progress < 100 && Pbar.getVisibility() == ProgressBar.GONE) {
					Pbar.setVisibility(ProgressBar.VISIBLE);
				}
				Pbar.setProgress(progress);
				if (progress == 100) {
					Pbar.setVisibility(ProgressBar.GONE);
				}
			}
		});
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		projDescWv.setWebViewClient(new WebViewClient());
		/** Loading chart url */
		projDescWv.loadUrl(chartUrl);

	}

	private void intialiseUIComponents() {

		/** initialise components */
		TextView projTitleTv = (TextView) findViewById(R.id.actFeedProjName);

		projTitleTv.setVisibility(View.GONE);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

	}

	private void knowBundle() {

		// get data from intent
		extras = getIntent().getExtras();

		// chartUrl is null when the extra is absent.
		chartUrl = extras.getString("chartUrl");
	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);

	}

	// Method to manually check connection status
	private void checkConnection() {
		ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
	}

	/**
	 * Callback will be triggered when there is change in network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * All view work is posted to the main looper, because views may only be touched on the UI
	 * thread. doInBackground returns right after posting, so onPostExecute can dismiss the dialog
	 * before the page finishes loading.
	 */
	public class completeDashBoard extends AsyncTask<Void, Integer, Void> {
		String ResponseResult = "";

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			progressDialog = new ProgressDialog(LogBug.this);
			// Set the progress dialog to display a horizontal progress bar
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Set the dialog title to 'Loading...'
			progressDialog = ProgressDialog.show(LogBug.this, "Loading...", "please wait", false,
					false);
			// The field now holds the dialog returned by show, which is the one later dismissed.
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			try {
				final WebView projDescWv = (WebView) findViewById(R.id.DashDescTv);
				final ProgressBar Pbar = (ProgressBar) findViewById(R.id.progressBar);

				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						// webview contents

						projDescWv.getSettings().setJavaScriptEnabled(true);

						projDescWv.setWebChromeClient(new WebChromeClient());
						projDescWv.getSettings().setUseWideViewPort(true);
						projDescWv.requestFocus();
						projDescWv.setInitialScale(1);
						projDescWv.getSettings().setBuiltInZoomControls(true);
						projDescWv.getSettings().setPluginState(WebSettings.PluginState.ON);
						projDescWv.getSettings().setLoadWithOverviewMode(true);
						projDescWv.getSettings().setUseWideViewPort(true);

						// This HTML is shown only until the loadUrl call below starts replacing
						// it.
						projDescWv.loadDataWithBaseURL(null, appBean.selectedBlogArticleDescription,
								"text/html", "UTF-8", null);

						// Load charts

						projDescWv.setWebChromeClient(new WebChromeClient() {
							public void onProgressChanged(WebView view, int progress) {
								if (progress < 100 && Pbar.getVisibility() == ProgressBar.GONE) {
									Pbar.setVisibility(ProgressBar.VISIBLE);
								}
								Pbar.setProgress(progress);
								if (progress == 100) {
									Pbar.setVisibility(ProgressBar.GONE);
								}
							}
						});

						WebChromeClient wvcc = new WebChromeClient();
						WebViewClient wvc = new WebViewClient();

						// Setting a new chrome client replaces the progress-reporting one
						// installed just above, so from here progress changes no longer update
						// Pbar.
						projDescWv.setWebChromeClient(wvcc);
						projDescWv.setWebViewClient(wvc);
						projDescWv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
						// Load chart url
						projDescWv.loadUrl(chartUrl);
					}
				});
			} catch (Exception e) {
				// Print trace
				e.printStackTrace();
				// On failure the dialog is dismissed here, and onPostExecute still runs and
				// dismisses it again.
				progressDialog.dismiss();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void v) {

			// Cancel progress box
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// The shared flag is set before finish, so it is already true by the time this activity
		// closes.
		appBean.agileEpicRefresh=true;
		// destroy current activity
		finish();

		super.onBackPressed();
	}

}
