package com.iflytek.elpmobile.paper.ui.videostudy.download;

import java.text.DecimalFormat;

public class VideoUtils {

    /**
     * Equals 604,800,000 ms.
     */
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Examples: 9999 gives "9999次播放"; 15000 gives "1.5万次播放"; 10000 gives "1.0万次播放".
     */
    public static String formatPlayCount(int playCount) {

        return playCount < 10000 ?
                playCount + "次播放" :
                new DecimalFormat("#.0").format((double) playCount / 10000) + "万次播放";
    }

    // True when no time is given or the time lies within one week of now
    public static boolean isExpired(String time) {

        if (time == null)
            return true;

        // The time is epoch millis as a decimal string, and a non-numeric value throws
        // NumberFormatException. Taking abs makes times up to a week ahead count too.
        return Math.abs(Long.valueOf(time) - System.currentTimeMillis()) <= ONE_WEEK_MILLIS;
    }
}
