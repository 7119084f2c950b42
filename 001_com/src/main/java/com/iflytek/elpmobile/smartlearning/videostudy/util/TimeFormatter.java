package com.iflytek.elpmobile.smartlearning.videostudy.util;

import java.util.Locale;

/** Video times as text: a position or length in ms as "mm:ss" (or "h:mm:ss" from one hour). */
public class TimeFormatter {

    public static String format(int millis) {
        long totalSeconds = Math.max(0, millis) / 1000L;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A video length (ms) as shown in the video details. */
    public static String formatLength(int millis) {
        return format(millis);
    }
}
