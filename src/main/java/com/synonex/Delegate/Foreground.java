/*
 * Counts resumed activities through lifecycle callbacks registered on the application. init
 * registers once and keeps the application context; later calls return the same instance. get
 * throws until init has run.
 */
package com.synonex.Delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Tracks whether any of the app's activities is on screen (started in CustomApplication). */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /** Application context for code that runs without a screen (chat connection, toasts). */
    public static Context appCtx;
    private static Foreground instance;
    /**
     * Each resume adds one and each pause removes one. Going from screen A to B, A pauses (0)
     * before B resumes (1), so isBackground is briefly true between the two.
     */
    private int resumed;

    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
            appCtx = application.getApplicationContext();
        }
        return instance;
    }

    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised");
        }
        return instance;
    }

    public boolean isForeground() {
        return resumed > 0;
    }

    public boolean isBackground() {
        return resumed == 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
