/*
 * Turns a past timestamp into a short Chinese relative-time label, falling back to a formatted
 * date. formatTimeAgo and formatTimeAgoFromSeconds measure against the system clock and use coarse
 * buckets: just now, 1, 6 or 12 hours ago, otherwise MM-dd. formatRelativeTime and
 * formatRelativeTimeWithUpdate compare caller-supplied millisecond times and show minutes or hours
 * up to one day, otherwise MM-dd HH:mm. A negative gap, meaning a time in the future, always keeps
 * the date label.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeAgoUtils {
    private static final String JUST_NOW = "刚刚";
    private static final String ONE_HOUR_AGO = "1小时前";
    private static final String SIX_HOURS_AGO = "6小时前";
    private static final String TWELVE_HOURS_AGO = "12小时前";
    private static final String MINUTES_AGO = "分钟前";
    private static final String HOURS_AGO = "小时前";
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    private static final long TWO_HOURS_IN_SECONDS = 2 * SECONDS_PER_HOUR;
    private static final long SEVEN_HOURS_IN_SECONDS = 7 * SECONDS_PER_HOUR;
    private static final long THIRTEEN_HOURS_IN_SECONDS = 13 * SECONDS_PER_HOUR;
    private static final long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;

    /**
     * 根据时间戳显示 刚刚、1小时前之类的格式，13小时及以上显示月-日格式
     *
     * @param timeStamp  时间戳（毫秒）
     */
    public static String formatTimeAgo(long timeStamp) {
        // The MM-dd label is computed first as the fallback, in the default time zone. It is kept
        // for future timestamps and for gaps of 13 hours or more.
        String result = new SimpleDateFormat("MM-dd").format(new Date(timeStamp));

        long temp = (System.currentTimeMillis() - timeStamp);
        // Integer division truncates, so a gap of 3599.9 seconds counts as 3599 and shows "刚刚".
        long timeAgo = temp / 1000;

        if (timeAgo >= 0) {
            if (timeAgo < SECONDS_PER_HOUR) {
                result = JUST_NOW;
            } else if (timeAgo < TWO_HOURS_IN_SECONDS) {
                result = ONE_HOUR_AGO;
            } else if (timeAgo < SEVEN_HOURS_IN_SECONDS) {
                result = SIX_HOURS_AGO;
            } else if (timeAgo < THIRTEEN_HOURS_IN_SECONDS) {
                result = TWELVE_HOURS_AGO;
            }
        }

        return result;
    }

    /**
     * 根据时间戳显示 刚刚、1小时前之类的格式，13小时及以上显示月-日格式
     *
     * @param timeStamp  时间戳（秒）
     */
    public static String formatTimeAgoFromSeconds(long timeStamp) {
        // Same buckets as formatTimeAgo, but the input is in seconds and is scaled by 1000 before
        // use.
        String result = new SimpleDateFormat("MM-dd").format(new Date(timeStamp * 1000));

        long temp = (System.currentTimeMillis() - timeStamp * 1000);
        long timeAgo = temp / 1000;

        if (timeAgo >= 0) {
            if (timeAgo < SECONDS_PER_HOUR) {
                result = JUST_NOW;
            } else if (timeAgo < TWO_HOURS_IN_SECONDS) {
                result = ONE_HOUR_AGO;
            } else if (timeAgo < SEVEN_HOURS_IN_SECONDS) {
                result = SIX_HOURS_AGO;
            } else if (timeAgo < THIRTEEN_HOURS_IN_SECONDS) {
                result = TWELVE_HOURS_AGO;
            }
        }

        return result;
    }

    /**
     * 生成相对时间
     * 当前时间-session开始（1分钟之内，刚刚）（30分钟之内，N分钟前）（30-60分钟，30分钟前）（60分钟-24小时，N小时前）(大于24小时，固定时间)
     *
     * @param time       当前时间
     * @param createTime session开始时间
     */
    public static String formatRelativeTime(long time, long createTime) {
        // The fallback uses createTime and is kept for negative gaps or gaps of a day or more.
        String result = new SimpleDateFormat("MM-dd HH:mm").format(new Date(createTime));
        // Each time is truncated to whole seconds before subtracting. time 10999 and createTime
        // 10001 both become 10, giving a gap of 0.
        long gap = time / 1000 - createTime / 1000;// 秒数差
        if (gap >= 0) {
            try {
                if (gap < SECONDS_PER_MINUTE) {
                    result = JUST_NOW;
                } else if (gap < SECONDS_PER_MINUTE * 30) {
                    // A 150-second gap gives 150 / 60 = 2, which shows "2分钟前".
                    result = (gap / SECONDS_PER_MINUTE) + MINUTES_AGO;
                } else if (gap < SECONDS_PER_HOUR) {
                    // Every gap from 30 to 59 minutes shows the same "30分钟前".
                    result = "30" + MINUTES_AGO;
                } else if (gap < SECONDS_PER_DAY) {
                    // A 7300-second gap gives 7300 / 3600 = 2, which shows "2小时前".
                    result = (gap / SECONDS_PER_HOUR) + HOURS_AGO;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return result;
    }

    public static String formatRelativeTimeWithUpdate(long time, long updateTime, long createTime) {
        String result = new SimpleDateFormat("MM-dd HH:mm").format(new Date(createTime));
        long timeSeconds = (time / 1000);
        long updateTimeSeconds = (updateTime / 1000);
        long createTimeSeconds = (createTime / 1000);
        long gap = timeSeconds - createTimeSeconds;// 秒数差
        if (gap >= 0) {
            try {
                if (gap < SECONDS_PER_MINUTE) {
                    // Within the first minute, "刚刚更新" is shown when createTime is later than
                    // updateTime in whole seconds. The later buckets ignore updateTime and match
                    // formatRelativeTime.
                    if (createTimeSeconds > updateTimeSeconds) {
                        result = "刚刚更新";
                    } else {
                        result = JUST_NOW;
                    }
                } else if (gap < SECONDS_PER_MINUTE * 30) {
                    result = (gap / SECONDS_PER_MINUTE) + MINUTES_AGO;
                } else if (gap < SECONDS_PER_HOUR) {
                    result = "30" + MINUTES_AGO;
                } else if (gap < SECONDS_PER_DAY) {
                    result = (gap / SECONDS_PER_HOUR) + HOURS_AGO;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return result;
    }
}
