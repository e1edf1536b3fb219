/*
 * Shows long or short toasts from any thread: the show call runs directly on the main thread and
 * is otherwise posted to the main looper, because a toast needs a looper thread.
 */
package com.synonex.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts that may be asked for from any thread; they are shown on the main thread. */
public class toastProvider {

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String message, final int length) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, length).show();
            }
        };
        // Running inline on the main thread shows the toast at once instead of queuing it behind
        // pending messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
