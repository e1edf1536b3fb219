/*
 * Forwards each connectivity broadcast to a single static listener, checking the current state
 * through ConnectionDetector. A static helper answers the same question from the application
 * context.
 */
package com.synonex.checkinternet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.services.ConnectionDetector;

/**
 * Receives network changes (android.net.conn.CONNECTIVITY_CHANGE) and tells the screen that
 * registered itself through CustomApplication.setConnectivityListener.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Holds one listener; setting a new one replaces the old. While it is null, broadcasts are
     * ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(ConnectionDetector.isConnectingToInternet(context));
        }
    }

    public static boolean isConnected() {
        // Uses the application instance, so callers need no context of their own.
        return ConnectionDetector.isConnectingToInternet(CustomApplication.getInstance());
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
