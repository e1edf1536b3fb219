package com.greenhalolabs.facebooklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

// Stand-in for greenhalolabs' Facebook login screen (not served here): Facebook can't be reached
// from here, so it answers at once with an error.
public class FacebookLoginActivity extends Activity {
    public static void launch(Activity activity, String appId, ArrayList<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class), 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("extra_error_message", "Facebook login is not available"));
        finish();
    }
}
