/*
 * Each check returns true when every permission in its set is granted. Otherwise it starts a
 * system request for the whole set and returns false. The outcome arrives later in the activity's
 * onRequestPermissionsResult with request code 100, so a caller must retry from there. The
 * settings dialog covers the case where the user has refused.
 */
package com.synonex.checkinternet;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permission checks: each returns true when the permissions are granted; otherwise it
 * asks for them and returns false.
 */
public class androidRunTimePermissionCheck {

    public static boolean checkAndroidVersionExternalStorage(Activity activity) {
        return check(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkAndroidVersionCamera(Activity activity) {
        return check(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkAndroidVersionRecPermision(Activity activity) {
        return check(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Example: CAMERA granted but WRITE_EXTERNAL_STORAGE not gives a request for both and a return
     * of false.
     */
    private static boolean check(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The full set is requested again, not only the missing one. The call does not
                // wait, so false means the answer is still pending.
                ActivityCompat.requestPermissions(activity, permissions, 100);
                return false;
            }
        }
        return true;
    }

    /** Tells the user a permission is missing and offers the app's settings page. */
    public static void showSettingsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Need Permissions")
                .setMessage("This feature needs permissions. You can grant them in app settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Opens this app's own details page, located by its package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
