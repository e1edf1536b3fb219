/*
 * Screen shown while the device has no network. It checks connectivity when created and again on
 * each change reported through ConnectivityReceiverListener, which is registered with the
 * application object in onResume. When the network is up and appBean.xmppaloginStatus is set, it
 * restarts a dropped chat server connection on a worker thread, then closes itself. When the
 * network is down it stays open, shows the error image, stops the MessageDelegate service and
 * clears the call fields in appBean.
 */
package com.synonex.checkinternet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.synonex.Delegate.Foreground;
import com.synonex.Delegate.MessageDelegate;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.R;
import com.synonex.appBean;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class Internet_Error extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    ImageView internet_img;
    Internet_Error internet_error;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet);
        internet_error = this;
        // initialise must run before checkConnection, because the disconnected branch of myview
        // uses internet_img.
        initialise();
        checkConnection();
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        myview(isConnected);
    }

    private void initialise() {
        internet_img = (ImageView) findViewById(R.id.server_img);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so the application forwards connectivity changes to this
        // screen whenever it comes to the front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        myview(isConnected);
    }

    private  void  myview(boolean isConnected)
    {
        if (isConnected) {

            // Reconnection is only considered when appBean.xmppaloginStatus is set; otherwise the
            // screen just closes.
            if (appBean.xmppaloginStatus) {
                if (!HTTPService.connection.isConnected()){

                    System.out.println("after got internet connection false " + HTTPService.connection.isConnected());

                    // reconnect off the main thread to avoid an ANR
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println(" so this thread is for ANR ");
                            // The notification intent field is cleared before connectToChatServer
                            // runs.
                            appBean.firebaseNotificationIntent = "";
                            try {
                                HTTPService.connectToChatServer();
                            } catch (IOException | SmackException | XMPPException e) {
                                Log.d("Internat_Error", "Something went wrong while connecting ,make sure the credentials are right and try again");
                                toastProvider.showShortToast(Foreground.appCtx, "Could not Reach Chat Server! ");
                                e.printStackTrace();
                                // On failure the service is stopped through Foreground.appCtx,
                                // because this runs on the worker thread, which can still be
                                // running after the activity has finished.
                                Foreground.appCtx.stopService(new Intent(Foreground.appCtx , MessageDelegate.class));
                            }
                            System.out.println(" so this thread is for ANR service started ");
                        }
                    }).start();
                }else{
                    System.out.println("after got internet connection true " + HTTPService.connection.isConnected());
                    // The connection is already up, so only the joined flag is reset.
                    appBean.joined=false;
                }
            }

            // Runs without waiting for the reconnect thread, so the screen closes as soon as the
            // network is back.
            finish();
        } else {
            internet_img.setVisibility(View.VISIBLE);

            // Losing the network stops the message service and resets the call fields, so no call
            // is recorded as in progress.
            stopService(new Intent(getBaseContext(), MessageDelegate.class));
            appBean.callOccured = false;
            appBean.callAnswered = false;
            appBean.callerId = "";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
