package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Stand-in for Firebase Instance ID's service (not served here): told when the token changes.
public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
