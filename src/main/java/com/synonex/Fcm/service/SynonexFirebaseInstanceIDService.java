/*
 * Stores each refreshed Firebase registration token in the static appBean.GcmId and logs it.
 */
package com.synonex.Fcm.service;

import android.util.Log;

import com.synonex.appBean;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class SynonexFirebaseInstanceIDService extends FirebaseInstanceIdService {


    private static final String TAG = SynonexFirebaseInstanceIDService.class.getSimpleName();
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        //Getting registration token from following method
        appBean.GcmId =FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "sendRegistrationToServer: " + appBean.GcmId);
    }

}
