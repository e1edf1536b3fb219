package com.synonex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in SharedPreferences; setAppRate(false) records that the rate/update prompt
 * was answered.
 */
public class AppPreferences {

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public void setAppRate(boolean appRate) {
        prefs.edit().putBoolean("app_rate", appRate).commit();
    }
}
