package com.synonex;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Uncaught-exception handler that logs the crash and restarts the app on the given activity class
 * in a fresh task, then ends the crashed process.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;
    private final Class<?> restartClass;

    public MyExceptionHandler(Activity activity, Class<?> restartClass) {
        this.activity = activity;
        this.restartClass = restartClass;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("MyExceptionHandler", "Uncaught exception in " + thread.getName(), ex);
        Intent intent = new Intent(activity, restartClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
