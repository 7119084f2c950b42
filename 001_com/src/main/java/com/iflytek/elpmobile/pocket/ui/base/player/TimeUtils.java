/*
 * Static helpers that format a millisecond duration as minutes:seconds and read date parts from
 * the default Calendar.
 */
package com.iflytek.elpmobile.pocket.ui.base.player;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * Truncates to whole seconds and never folds minutes into hours; for example, 3725000 ms
     * becomes 3725 s and then "62:05".
     */
    public static String formatDuration(long duration) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        long min = seconds / 60;
        long sec = seconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * 获取指定年和月的最大天数
     */
    public static int getMaxDayOfMonth(int year, int month) {
        // Parsing "year/month" moves the calendar to that month. If parsing fails, the calendar
        // keeps the current time, so the current month's length is returned instead. For a leap
        // year with month 2, the result is 29.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(year + "/" + month));
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cal.getActualMaximum(Calendar.DATE);

    }

    /**
     * 获取系统年
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获取系统月
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so adding 1 gives the range 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 获取系统日
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取日期
     *
     * @param insertChar：自定义分隔符
     */
    public static String getCurrentDate(String insertChar) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuffer buffer = new StringBuffer();
        // Numbers are not zero-padded. With separator "-", month 3 and day 5 end in "-3-5". With
        // null, the year, month and day are joined with nothing between them.
        if (insertChar != null) {
            buffer.append(year).append(insertChar).append(month).append(insertChar).append(day);
        } else {
            buffer.append(year).append(month).append(day);
        }
        return buffer.toString();
    }
}
