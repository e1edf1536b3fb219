package com.synonex.services;

import android.app.Activity;
import android.content.Intent;

import com.synonex.MainScreenActivity;
import com.synonex.PlaceholderFragment;
import com.synonex.userCredentialsDB;

/** The home and logout buttons of the screen headers. */
public class GlobalButtons {

    public static void gl_home(Activity activity) {
        Intent intent = new Intent(activity, PlaceholderFragment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** Forgets the stored password (no more auto-login; the user name stays) and opens MainScreenActivity. */
    public static void gl_logout(Activity activity) {
        String[] user = userCredentialsDB.getUserInfo(activity);
        if (user != null) {
            userCredentialsDB.inserUserInfo(user[0], "", user[2], activity);
        }
        Intent intent = new Intent(activity, MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
