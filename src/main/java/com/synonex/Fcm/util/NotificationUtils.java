/*
 * Static helpers for the messaging code. They check whether two particular services are running,
 * report whether the app counts as in the background, and clear this app's notifications.
 */
package com.synonex.Fcm.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;

import com.synonex.Delegate.MessageDelegate;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Webrtc.FloatingWidgetService;

public class NotificationUtils {
	
	private static String TAG = NotificationUtils.class.getSimpleName();
	private Context mContext;

	public NotificationUtils(Context mContext) {
		this.mContext = mContext;
	}
	/**
	 * Walks the running services reported by ActivityManager and compares fully qualified class
	 * names, so it returns true only while MessageDelegate is running.
	 */
	public static boolean isMyServiceRunning (Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices (Integer.MAX_VALUE)) {
			if (MessageDelegate.class.getName ().equals (service.service.getClassName ())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as isMyServiceRunning, matching FloatingWidgetService instead.
	 */
	public static boolean isMyServiceRunningForCall (Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices (Integer.MAX_VALUE)) {
			if (FloatingWidgetService.class.getName ().equals (service.service.getClassName ())) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Returns the CustomApplication flag as is. It is true after activityPaused and false after
	 * activityResumed, and the context argument is not read.
	 */
	public static boolean isAppIsInBackground (Context context) {
		return CustomApplication.isActivityVisible();
	}
	
	// Clears notification tray messages
	public static void clearNotifications(Context context) {
		// cancelAll removes every notification this app has posted.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
}
