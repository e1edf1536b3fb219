/*
 * Holds a Context so deviceId() can read the telephony device identifier, returning an empty
 * string when the lookup throws. The static connectionCount is one counter shared by all
 * instances.
 */
package com.synonex;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ChatConnection {
    public static int connectionCount;
    Context mContext;

    public ChatConnection(Context context) {
        mContext = context;
    }

    public String deviceId() {
        String deviceId = "";
        try {
            final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the READ_PHONE_STATE permission. A SecurityException or any other
            // exception leaves the empty string, while a null result is returned as is.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

}
