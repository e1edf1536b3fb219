/*
 * Helpers that format a playback position as clock text and express it as a percentage of the
 * track.
 */
package com.synonex.services;

/** Time and progress helpers of the audio players. */
public class Utilities {

    /** 65000 ms gives "1:05", 3725000 ms gives "1:02:05". */
    public static String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        return (hours > 0 ? hours + ":" + String.format("%02d", minutes) : String.valueOf(minutes))
                + ":" + String.format("%02d", seconds);
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // Gives zero when the total is zero or negative, avoiding a division by zero; 30000 of
        // 120000 ms gives 25.
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }
}
