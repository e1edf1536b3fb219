/*
 * Checks a set of runtime permissions and asks the user only for those not yet granted.
 */
package com.synonex.twitterconnect.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class MarshMallowPermission {
    public static int checkPermission(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission);
    }
    /**
     * Returns true when every permission is already granted, including for an empty array;
     * otherwise it requests only the missing ones under the given request code and returns false,
     * so the answer arrives later in the activity's permission result callback. For example, with
     * two permissions of which one is granted, only the other is requested.
     */
    public static boolean checkMashMallowPermissions(AppCompatActivity context, String[] permissions, int permission){

        int result;
        List requestPermissions = new ArrayList();
        for (String p : permissions){
            result = checkPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED){
                requestPermissions.add(p);
            }
        }
        if (requestPermissions.size() == 0){
            return true;
        }
        String[] params = new String[requestPermissions.size()];
        params = (String[])requestPermissions.toArray(params);
        ActivityCompat.requestPermissions(context, params, permission);
        return false;
    }
}
