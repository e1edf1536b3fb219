package com.synonex.twitterconnect.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Class with util methods related to camera.
 */
public class CameraUtils {

    /**
     * Checking device has camera hardware or not
     * */
    public static boolean isDeviceSupportCamera(Context con) {
        // Besides returning false, this shows a toast, so calling it has a visible side effect.
        if (con.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            Toast.makeText(con, "Device doesn't support camera.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
