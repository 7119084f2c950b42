/*
 * Converts between epoch milliseconds, Date objects and formatted strings, does calendar
 * arithmetic, and builds relative "time ago" labels. Each method makes its own SimpleDateFormat or
 * Calendar in the default time zone, so no formatter instance is shared between threads. In
 * timeCompare and the convert methods, a parse failure is printed and becomes 0 or "" instead of
 * an exception. The label methods compare an age in seconds against the second-based constants and
 * fall back to a formatted date when no band matches.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Durations are in seconds, to match the second-based ages the label methods compute.
     */
    private static final long ONE_MIN = 60;
    private static final long ONE_HOUR = 60 * 60;
    private static final long TWO_HOUR = 2 * ONE_HOUR;
    /**
     * SIX_HOUR holds seven hours, so the SIX_HOUR_AGO label covers ages from two hours up to just
     * under seven.
     */
    private static final long SIX_HOUR = 7 * ONE_HOUR;
    /**
     * TWELEVE_HOUR holds thirteen hours, so its band runs from seven hours up to just under
     * thirteen.
     */
    private static final long TWELEVE_HOUR = 13 * ONE_HOUR;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    private static final String JUST_NOW = "刚刚";
    private static final String ONE_HOUR_AGO = "1小时前";
    private static final String SIX_HOUR_AGO = "6小时前";
    private static final String TWELEVE_HOUR_AGO = "12小时前";
    private static final String WHAT_HOUR_AGO = "小时前";
    private static final String WHAT_MIN_AGO = "分钟前";

    public static String DATE_FORMAT_WITHOUT_YEAR = "MM.dd";

    /**
     * 获取格式化的时间
     */
    public static String getCurrentDateFormat(String dateFormator) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormator);
        String dateString = format.format(new Date());
        return dateString;
    }

    public static String getDateFormat(String dateFormator, String dateString) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormator);
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Parsing and then formatting with the same pattern normalizes the text: with the default
        // lenient parse, an unpadded month comes back zero-padded and an out-of-range field rolls
        // into the next unit.
        dateString = format.format(date);

        return dateString;
    }

    /**
     * 返回DATE1与DATE2相差的毫秒数，解析失败时返回0
     */
    public static long timeCompare(String DATE1, String DATE2) {
        // Both strings are parsed with the DD pattern, and any time of day after the date is
        // ignored; two consecutive days give 86400000 when no clock change falls between them.
        SimpleDateFormat format = new SimpleDateFormat(DateFormater.DD.getValue());
        long res = 0;
        try {
            Date dt1 = format.parse(DATE1);
            Date dt2 = format.parse(DATE2);
            // Set only after both parses succeed, so a failure in either one leaves 0.
            res = dt1.getTime() - dt2.getTime();
        } catch (ParseException exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        return res;
    }

    public static String getLongDateToString(String dateFormator, long secondDate) {
        // The argument is used as epoch milliseconds.
        Date date = new Date(secondDate);
        SimpleDateFormat format = new SimpleDateFormat(dateFormator);
        String dateString = format.format(date);

        return dateString;
    }

    public static long convertDateToLong(String dateFormator, String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormator);
        long result = 0;
        try {
            Date date = format.parse(dateTime);
            result = date.getTime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Two instants count as the same week when the WEEK_OF_YEAR of the default-locale Calendar
     * matches.
     */
    public static boolean isSameWeek(long mis1, long mis2) {
        Date date1 = null;
        Date date2 = null;

        try {
            date1 = new Date(mis1);
            date2 = new Date(mis2);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // When the years differ by one and the earlier instant is in December, the week numbers
        // may still match, because Calendar can number late-December days as week 1 of the next
        // year.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (subYear == 0) {
            // subYear==0,说明是同一年
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) {
            // 如果subYear等于1，结果定义为属于同一周比较合理，当然也可以定义为不是同一周
            // 例如date1:2007-12-30,date2:2008-1-1月份相差1，而实际上相差1天，可以定义为同一周
            // 例如date1:2007-12-29,date2:2008-1-1月份相差1，而实际上相差3天，可以定义为不同一周
            // 而如果subYear等于-1，则只针对于12月份和1月份的特殊情况才定义为同一周
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) {
            // Mirror of the branch above with the roles swapped: here mis1 is the December one.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        // Any other year gap, or an earlier instant outside December, is never the same week.
        return false;
    }

    /**
     * 日期格式
     */
    public static enum DateFormater {
        /**
         * 正常格式
         */
        NORMAL("yyyy-MM-dd HH:mm"),
        /**
         * DD is the default pattern of timeCompare, and of the convert methods when they are given
         * null.
         */
        DD("yyyy-MM-dd"),
        SS("yyyy-MM-dd HH:mm:ss"),
        TT("yyyy/MM/dd"),
        YY("MM-dd HH:mm");

        private DateFormater(String value) {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }

    public static int getDayofMonthFromMilliseconds(long mills) {
        Date date = new Date(mills);
        // Calendar.getInstance(Locale) still uses the default time zone, and that zone decides
        // which day of the month the instant falls on.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 将毫秒的值，添加year年
     */
    public static long addYear(long mills, int year) {
        // Calendar.add works in the default time zone and clamps the day of month, so a leap day
        // moves to the 28th in a non-leap year.
        Date date = new Date(mills);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, year);
        Date rdate = calendar.getTime();
        return rdate.getTime();
    }

    /**
     * 将毫秒的值，添加month月
     */
    public static long addMonth(long mills, int month) {
        Date date = new Date(mills);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding one month to day 31 lands on the last day of a 30-day month.
        calendar.add(Calendar.MONTH, month);
        Date rdate = calendar.getTime();
        return rdate.getTime();
    }

    /**
     * 将毫秒的值，添加day天
     */
    public static long addDay(long mills, int day) {
        Date date = new Date(mills);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH carries across month and year boundaries; a negative count moves
        // back.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        Date rdate = calendar.getTime();
        return rdate.getTime();
    }

    /**
     * 将String转换为long
     */
    public static long convert2long(String str, String formatStr) {
        long result = 0;
        try {
            // A null format falls back to the DD pattern; text that does not parse gives 0.
            if (formatStr == null) {
                formatStr = DateFormater.DD.getValue();
            }
            SimpleDateFormat temp = new SimpleDateFormat(formatStr);
            Date date = temp.parse(str);
            result = date.getTime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 将long型转换为String型的日期
     */
    public static String convert2String(long lStr, String formatStr) {
        String result = "";
        // Zero or negative values give "" instead of a formatted date.
        if (lStr > 0) {
            if (formatStr == null) {
                formatStr = DateFormater.DD.getValue();
            }
            SimpleDateFormat temp = new SimpleDateFormat(formatStr);
            result = temp.format(new Date(lStr));
        }
        return result;
    }

    /**
     * 将String类型转换成一个指定的格式的String
     *
     * @param str        原始字符串
     * @param srcFormat  原始字符串的格式
     * @param destFormat 新的格式
     */
    public static String convertFormat(String str, String srcFormat, String destFormat) {
        String result = "";
        try {
            if (srcFormat == null) {
                srcFormat = DateFormater.DD.getValue();
            }
            if (destFormat == null) {
                destFormat = DateFormater.DD.getValue();
            }
            SimpleDateFormat srcDateFormat = new SimpleDateFormat(srcFormat);
            SimpleDateFormat destDateFormat = new SimpleDateFormat(destFormat);
            // Parses with srcFormat and formats with destFormat, each DD when null; for example,
            // DD text formatted with TT swaps the dashes for slashes. A parse failure leaves "".
            result = destDateFormat.format(srcDateFormat.parse(str));
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Splits a second count into hours, minutes and seconds, each padded to two digits; hours
     * appear only when non-zero, so 125 gives "02:05" and 3725 gives "01:02:05".
     */
    public static String getTimeLength(int time) {
        int hour = time / 3600;
        time = time - hour * 3600;
        int min = time / 60;
        time = time - min * 60;
        int sec = time;
        String hourStr = changeIntToString(hour);
        String minStr = changeIntToString(min);
        String secStr = changeIntToString(sec);
        if (hour == 0) {
            return minStr + ":" + secStr;
        } else {
            return hourStr + ":" + minStr + ":" + secStr;
        }

    }

    private static String changeIntToString(int src) {
        // Only single-digit values are padded, so 100 hours prints as "100".
        if (src < 10) {
            return "0" + src;
        } else {
            return "" + src;
        }
    }

    /**
     * 获得当前时间，并解析成“yyyy-MM-dd”格式
     */
    public static String getCurDateString() {
        Calendar r = Calendar.getInstance();
        Date d = new Date();
        r.setTime(d);

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

        return f.format(r.getTime());
    }

    /**
     * 获得当前时间，并解析成指定格式
     *
     * @param format 格式
     */
    public static String getCurDateString(String format) {

        Calendar r = Calendar.getInstance();
        Date d = new Date();
        r.setTime(d);

        SimpleDateFormat f = new SimpleDateFormat(format);

        return f.format(r.getTime());

    }

    /***
     * 获取当前时间与比较日期之间相差的天数
     */
    public static long getRestDay(Date the) {
        // Whole days from now until the given date; partial days are dropped, so 36 hours ahead
        // gives 1 and a past date gives zero or less.
        Date current = new Date();
        return getBetweenDays(current, the);
    }

    /**
     * 获取两者之间的天数
     */
    public static long getBetweenDays(long start, long end) {
        Date startDate = new Date(start);
        Date endDate = new Date(end);
        return getBetweenDays(startDate, endDate);
    }

    /**
     * 获取两者之间的天数
     *
     * @return 相间天数
     */
    public static long getBetweenDays(Date start, Date end) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        long start_mils = calendar.getTimeInMillis();
        calendar.setTime(end);
        long end_mils = calendar.getTimeInMillis();
        // Integer division truncates toward zero: 36 hours gives 1 and minus 36 hours gives -1.
        // The Calendar round trip returns the same milliseconds it was given.
        long days = (end_mils - start_mils) / (60 * 60 * 24 * 1000);
        return days;
    }

    /**
     * 获取两者之间相差的小时数
     */
    public static long getBetweenHours(long start, long end) {
        // Truncates the same way: 90 minutes gives 1, and a negative span rounds toward zero.
        long hours = (end - start) / (60 * 60 * 1000);
        return hours;
    }

    /**
     * 获取两者之间相差的分钟数
     */
    public static long getBetweenMinutes(long start, long end) {
        long minutes = (end - start) / (60 * 1000);
        return minutes;
    }

    /**
     * Labels how long ago millis was: under one hour JUST_NOW, under two ONE_HOUR_AGO, under seven
     * SIX_HOUR_AGO, under thirteen TWELEVE_HOUR_AGO; older or future times keep the "MM-dd" date.
     * Three hours ago gives 10800 seconds, which is past 7200 but under 25200, so the label is
     * SIX_HOUR_AGO.
     */
    public static String getDateTime(long millis) {

        String dataType = "MM-dd";
        SimpleDateFormat sf = new SimpleDateFormat(dataType);
        Date date = new Date(millis);
        String dateTime = sf.format(date);
        long secs = (System.currentTimeMillis() - millis) / 1000; // 秒
        if (secs >= 0) {
            if (secs < ONE_HOUR) {
                dateTime = JUST_NOW;
            } else if (secs < TWO_HOUR) {
                dateTime = ONE_HOUR_AGO;
            } else if (secs < SIX_HOUR) {
                dateTime = SIX_HOUR_AGO;
            } else if (secs < TWELEVE_HOUR) {
                dateTime = TWELEVE_HOUR_AGO;
            }
        }
        return dateTime;
    }

    /**
     * Same bands as getDateTime, but the argument is in seconds and is scaled to milliseconds
     * first.
     */
    public static String getTime(long millis) {
        String dataType = "MM-dd";
        SimpleDateFormat sf = new SimpleDateFormat(dataType);
        Date date = new Date(millis * 1000);
        String dateTime = sf.format(date);
        long time = (System.currentTimeMillis() - millis * 1000) / 1000; // 秒
        if (time >= 0) {
            if (time < ONE_HOUR) {
                dateTime = JUST_NOW;
            } else if (time < TWO_HOUR) {
                dateTime = ONE_HOUR_AGO;
            } else if (time < SIX_HOUR) {
                dateTime = SIX_HOUR_AGO;
            } else if (time < TWELEVE_HOUR) {
                dateTime = TWELEVE_HOUR_AGO;
            }
        }

        return dateTime;
    }

    /**
     * Labels the gap from dateMillis to timeMillis in whole seconds: under a minute JUST_NOW,
     * under half an hour the minute count (600 seconds gives "10" plus WHAT_MIN_AGO), then a fixed
     * 30 minutes up to an hour, then whole hours under a day. A negative gap, or one of a day or
     * more, keeps the "MM-dd HH:mm" text of dateMillis.
     */
    public static String getTime(long timeMillis, long dateMillis) {

        String dataType = "MM-dd HH:mm";
        SimpleDateFormat sf = new SimpleDateFormat(dataType);
        Date date = new Date(dateMillis);
        String dateTime = sf.format(date);
        long minus = timeMillis / 1000 - dateMillis / 1000;

        try {
            if (minus >= 0) {
                if (minus < ONE_MIN) {
                    dateTime = JUST_NOW;
                } else if (minus < ONE_HOUR / 2) {
                    dateTime = (minus / ONE_MIN) + WHAT_MIN_AGO;
                } else if (minus < ONE_HOUR) {
                    // From 30 up to 59 minutes, the label stays at 30 minutes.
                    dateTime = "30" + WHAT_MIN_AGO;
                } else if (minus < ONE_DAY) {
                    dateTime = (minus / ONE_HOUR) + WHAT_HOUR_AGO;
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return dateTime;
    }

    /**
     * Measures the gap from now to timeMillis, not from dateMillis, and the fallback text formats
     * now; dateMillis only picks between the two just-now labels, and the other bands match the
     * two-argument getTime.
     */
    public static String getTime(long timeMillis, long dateMillis, long now) {

        String dataType = "MM-dd HH:mm";
        SimpleDateFormat sf = new SimpleDateFormat(dataType);
        Date date = new Date(now);
        String dateTime = sf.format(date);
        long timeSecond = timeMillis / 1000;
        long dateSecond = dateMillis / 1000;
        long nowSecond = now / 1000;
        long minus = timeSecond - nowSecond;

        try {
            if (minus >= 0) {
                if (minus < ONE_MIN) {
                    // The other literal is used when now is a later second than dateMillis.
                    dateTime = ((nowSecond > dateSecond) ? "刚刚更新" : JUST_NOW);
                } else if (minus < ONE_HOUR / 2) {
                    dateTime = (minus / ONE_MIN) + WHAT_MIN_AGO;
                } else if (minus < ONE_HOUR) {
                    dateTime = "30" + WHAT_MIN_AGO;
                } else if (minus < ONE_DAY) {
                    dateTime = (minus / ONE_HOUR) + WHAT_HOUR_AGO;
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return dateTime;
    }

}
