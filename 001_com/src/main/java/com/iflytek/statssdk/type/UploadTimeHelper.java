/*
 * Computes upload delays that spread requests away from the minutes around the hour and the half
 * hour. Both delay methods share one lazily created Calendar and are synchronized on the class, so
 * one call cannot reset the time while another reads it. isRushTime reads the calendar only after
 * the caller has set it.
 */
package com.iflytek.statssdk.type;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 上报时间
 */
public final class UploadTimeHelper {

    /**
     * 共用的Calendar，延迟创建
     */
    private static Calendar calendar;

    /**
     * 获取上报时间延长须延迟
     *
     * @param eventType 事件类型
     * @param time      时间
     * @return 延长延迟
     */
    public static synchronized long getRushDelay(String eventType, long time) {
        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.CHINA);
        }
        calendar.setTimeInMillis(time);
        if (!isRushTime(eventType, calendar, true)) {
            return 0;
        }
        // 修正时间点至整点或半点，再随机延后5~25分钟
        int minute = calendar.get(Calendar.MINUTE);
        int fix = 0;
        if (minute <= 5) {
            // 00:00 - 00:05
            fix = -minute;
        } else if (minute >= 25 && minute <= 35) {
            // 00:25 - 00:35
            fix = 30 - minute;
        } else {
            // 00:55 - 00:60
            fix = 60 - minute;
        }
        long expect = time + fix * 1000 * 60;
        expect += (5 + Math.random() * 20) * 1000 * 60;
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("UploadTimeHelper", "getRushTimeFixDelay | rush time, fix to: "
                    + DateUtils.formatDateTime(expect));
        }
        return expect - time;
    }

    /**
     * 获取随机拖后延迟时间
     *
     * @param time 当前时间
     * @return 延迟时间
     */
    public static synchronized long getRandomDelay(long time) {
        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.CHINA);
        }
        calendar.setTimeInMillis(time);
        if (isRushTime(null, calendar, false)) {
            // Peak minutes get 60 to 120 seconds and all others a flat 60; no rush-hour check
            // applies here because random is false.
            return (long) (1000 * 60 + Math.random() * 60 * 1000);
        }
        return 1000 * 60;
    }

    /**
     * 判断是否已过期
     *
     * @param time       时间
     * @param expireTime 过期时间
     * @return true为过期，false为未过期
     */
    public static boolean isExpired(long time, long expireTime) {
        long current = System.currentTimeMillis();
        // Uses the absolute gap, so a timestamp more than expireTime in the future also counts as
        // expired.
        return Math.abs(current - time) > expireTime;
    }

    /**
     * 是否为高峰
     */
    private static boolean isRushTime(String type, Calendar calendar, boolean random) {
        // With random set, the hour must also be in the type's configured rush hours, and a null
        // list means no rush.
        if (random) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            List<Integer> rush = LogConfigurationController.getRushHours(type);
            if (rush == null || !rush.contains(hour)) {
                return false;
            }
        }
        int minute = calendar.get(Calendar.MINUTE);
        if ((minute > 5 && minute < 25) || (minute > 35 && minute < 55)) {
            // 非高峰
            return false;
        }
        // A peak minute is reported as rush only about 70% of the time, so some uploads at peak go
        // out without extra delay.
        double r = Math.random();
        return !(r < 0.3);
    }
}
