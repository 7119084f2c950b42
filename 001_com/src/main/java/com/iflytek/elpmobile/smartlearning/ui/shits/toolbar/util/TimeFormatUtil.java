package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util;

import android.content.Context;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

/**
 * Times of posts and replies relative to "now" (the server's time where the caller has it):
 * "刚刚", minutes or hours ago, else month-day hour:minute. A time given as text must be a number of
 * milliseconds; other text throws NumberFormatException.
 */
public class TimeFormatUtil {

    public static String formatTime(long now, long time) {
        return DateTimeUtils.formatTimeRelativeTo(now, time);
    }

    public static String formatTime(String now, long time) {
        return formatTime(Long.parseLong(now), time);
    }

    public static String formatTime(long now, String time) {
        return formatTime(now, Long.parseLong(time));
    }

    public static String formatTime(Context context, String time) {
        return formatTime(System.currentTimeMillis(), Long.parseLong(time));
    }
}
