/*
 * Builds three per-user preference file names from the userId stored in the
 * "synonex_enterprise_user_pref" preferences. Each method returns null when no userId is stored,
 * and otherwise returns the userId joined with its own fixed suffix.
 */
package com.synonex;

import android.content.Context;
import android.content.SharedPreferences;

public class getPrefFileName {
    /**
     * Static and reassigned by every call, so it always holds the last preferences object opened.
     */
    public static SharedPreferences mPreferences;

    String UserId;

    public static String getBoxPrefFileName(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        mPreferences = context.getSharedPreferences(
                "synonex_enterprise_user_pref", 0);
        String userId = mPreferences.getString(
                "userId", null);
        if (userId == null)
            return null;
        else
            return (userId + "_synonex_enterprise_box_prefs").toString()
                    .trim();
    }

    public static String getDrpBoxPrefFileName(Context context) {
        mPreferences = context.getSharedPreferences(
                "synonex_enterprise_user_pref", 0);
        String userId = mPreferences.getString(
                "userId", null);
        if (userId == null)
            return null;
        else
            return (userId + "_" + Constants.drp_bx_ACCOUNT_PREFS_NAME)
                    .toString().trim();
    }

    public static String getGdrivePrefFileName(Context context) {
        mPreferences = context.getSharedPreferences(
                "synonex_enterprise_user_pref", 0);
        String userId = mPreferences.getString(
                "userId", null);
        if (userId == null)
            return null;
        else
            return (userId + "_synonex_enterprise_gDrive_prefs")
                    .toString().trim();
    }
}
