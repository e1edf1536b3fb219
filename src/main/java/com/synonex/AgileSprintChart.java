/*
 * Shows a server-rendered sprint chart in a WebView, opening on chart1 and letting two image
 * buttons reload it as chart1 or chart2 for the sprint id held in appBean. onCreate inflates the
 * layout, wires the web view, progress bar and header buttons, then passes the current
 * connectivity state to ConnectionDetector. onResume registers this activity with
 * CustomApplication, so later connectivity changes arrive through onNetworkConnectionChanged and
 * reach the same dialog helper.
 */
package com.synonex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;

public class AgileSprintChart extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    WebView wb;
    String type = "chart1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intialise runs, since every findViewById there would
        // otherwise return null.
        setContentView(R.layout.sprint_chart);
        intialise();
        checkConnection();
    }
    private void intialise() {

        wb = (WebView) findViewById(R.id.webView);
        final ProgressBar Pbar;
        Pbar = (ProgressBar) findViewById(R.id.pB);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setPluginState(WebSettings.PluginState.ON);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to an external browser.
        wb.setWebViewClient(new WebViewClient());
        // The first load asks for chart1, matching the chart1 button; with sprint id 42 the URL
        // ends in "&chartType=chart1&sprintId=42".
        wb.loadUrl(appBean.appURL+"?act=fetchSprintChartDataMobile"+"&chartType=chart1&sprintId="+appBean.selectedSprintId);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100; when a button starts a new load after the bar was
            // hidden, the first value below 100 shows it again, and reaching 100 hides it.
            public void onProgressChanged(WebView view, int progress) {
                if(progress < 100 && Pbar.getVisibility() == ProgressBar.GONE){
                    Pbar.setVisibility(ProgressBar.VISIBLE);
                }
                Pbar.setProgress(progress);
                if(progress == 100) {
                    Pbar.setVisibility(ProgressBar.GONE);
                }

            }
        });
        ImageView chart1 = (ImageView) findViewById(R.id.chart1);
        ImageView chart2 = (ImageView) findViewById(R.id.chart2);
        chart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sprint id is read from appBean on each click, so a changed selection is used
                // by the next reload.
                wb.loadUrl(appBean.appURL+"?act=fetchSprintChartDataMobile"+"&chartType=chart1&sprintId="+appBean.selectedSprintId);
            }
        });
        chart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wb.loadUrl(appBean.appURL+"?act=fetchSprintChartDataMobile"+"&chartType=chart2&sprintId="+appBean.selectedSprintId);
            }
        });
        // If any header view is missing from the layout, its setOnClickListener throws, the
        // exception is printed, and the views after it stay unwired.
        try {
            ImageView home = (ImageView) findViewById(R.id.colabuslogo_small_home);

            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GlobalButtons.gl_home(AgileSprintChart.this);
                }
            });

            ImageView gHome = (ImageView) findViewById(R.id.gHome);

            gHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GlobalButtons.gl_home(AgileSprintChart.this);
                }
            });

            ImageView gLogout = (ImageView) findViewById(R.id.gLogout);

            gLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GlobalButtons.gl_logout(AgileSprintChart.this);
                }
            });

            ImageView gHelp = (ImageView) findViewById(R.id.gHelp);

            ImageView completeDashBoard = (ImageView) findViewById(R.id.completeDash);
            completeDashBoard.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registering in onResume sets the listener each time the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // This reads the state once at creation; later changes come through
        // onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();

        ConnectionDetector.server_showDialog(isConnected, AgileSprintChart.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The receiver calls this when connectivity changes, passing the new state to the same
        // helper that checkConnection uses.
        ConnectionDetector.server_showDialog(isConnected, AgileSprintChart.this);
    }
}
