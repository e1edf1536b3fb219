/*
 * Static helpers that convert pixels to density-independent units and format a Date as 24- or
 * 12-hour clock text.
 */
package com.synonex.services;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilCollections {

    public static int pxToDp(int px) {
        // Uses the system display density: 300 px at density 2.0 gives 150.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /** "14:05" */
    public static String convertTo24HourFormat(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /** "02:05 PM" */
    public static String convertTo12HourFormat(Date date) {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(date);
    }
}
