package com.synonex.services;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class Utils {

    /** Whether the app may draw over other apps (always true before Android 6). */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
