/*
 * Formats, parses and compares times held as epoch milliseconds, Date objects or text. Each call
 * builds its own SimpleDateFormat or Calendar in the default time zone, so no formatter is shared
 * between threads. The parsing helpers print and swallow ParseException and return 0 or the empty
 * string, which callers cannot tell apart from a real epoch-zero or empty result. The
 * relative-time helpers map an age in seconds onto the Chinese label constants, and the range
 * formatters choose a template by asking DateUtils whether two instants share a day or year. The
 * closing block forwards alternate names to the same helpers.
 */
package com.iflytek.elpmobile.framework.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     1分钟的秒数
     */
    private final static long SECONDS_PER_MINUTE = 60;

    /**
     1小时的秒数
     */
    private final static long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;

    /**
     2小时的秒数
     */
    private final static long TWO_HOURS_SECONDS = 2 * SECONDS_PER_HOUR;

    /**
     7小时的秒数
     */
    private final static long SEVEN_HOURS_SECONDS = 7 * SECONDS_PER_HOUR;

    /**
     13小时的秒数
     */
    private final static long THIRTEEN_HOURS_SECONDS = 13 * SECONDS_PER_HOUR;

    /**
     24小时的秒数
     */
    private final static long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;

    /**
     刚刚
     */
    private static final String JUST_NOW = "刚刚";

    /**
     分钟前
     */
    private static final String MINUTES_AGO = "分钟前";
    /**
     小时前
     */
    private static final String HOURS_AGO = "小时前";

    /**
     1小时前
     */
    private static final String ONE_HOUR_AGO = "1小时前";

    /**
     6小时前
     */
    private static final String SIX_HOURS_AGO = "6小时前";

    /**
     12小时前
     */
    private static final String TWELVE_HOURS_AGO = "12小时前";

    /**
     * DD ("yyyy-MM-dd") is the fallback that the null-pattern methods use, and parseTime checks
     * its second argument against every value listed here.
     */
    public enum DateFormater {
        NORMAL("yyyy-MM-dd HH:mm"),
        DD("yyyy-MM-dd"),
        SS("yyyy-MM-dd HH:mm:ss"),
        TT("yyyy/MM/dd"),
        YY("MM-dd HH:mm");
        private String value;

        private DateFormater(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Holds the same text as DEFAULT_DATE_FORMAT, but it is public and not final, so any caller
     * can replace it.
     */
    public static String datePattern = "MM.dd";

    /**
     * 根据格式化模板,当前时间
     */
    public static String formatNow(String pattern) {
        return (new SimpleDateFormat(pattern)).format(new Date());
    }

    /**
     * 重新格式化日期
     */
    public static String reformatDate(String pattern, String date) {
        SimpleDateFormat f1 = new SimpleDateFormat(pattern);
        Date d = null;
        try {
            // SimpleDateFormat parses leniently by default, so out-of-range fields roll over
            // (month 13 becomes January of the next year) and trailing text after a match is
            // ignored.
            d = f1.parse(date);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Parsing and formatting with the same pattern normalizes the text, so a single-digit
        // month or day comes back zero-padded. A parse failure returns the empty string.
        return d == null ? "" : f1.format(d);
    }

    /**
     * A time in milliseconds as text in the given pattern.
     */
    public static String reformatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    /**
     * 计算两个日期之间的毫秒差
     */
    public static long dateDiffMillis(String dataOne, String dataTwo) {
        long diff = 0;
        // Both texts are read as yyyy-MM-dd and the result is first minus second; two days one
        // apart give 86,400,000, and a parse failure gives 0, which looks the same as equal days.
        SimpleDateFormat myFmt = new SimpleDateFormat(DateFormater.DD.getValue());
        try {
            Date d1 = myFmt.parse(dataOne);
            Date d2 = myFmt.parse(dataTwo);
            diff = d1.getTime() - d2.getTime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return diff;
    }

    /**
     * 根据毫秒值获取字符串日期
     */
    public static String formatMillis(String pattern, long millis) {
        Date d = new Date(millis);
        return (new SimpleDateFormat(pattern)).format(d);
    }

    /**
     * 解析日期，获取毫秒值
     */
    public static long parseMillis(String pattern, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // 0 is returned on failure, which is also the value of the epoch instant itself.
        long millSeconds = 0;
        try {
            Date d2 = sdf.parse(date);
            millSeconds = d2.getTime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return millSeconds;
    }

    /**
     * 判断是否为同一周
     */
    public static boolean isSameWeek(long date1, long date2) {
        Date date1Long = null;
        Date date2Long = null;
        try {
            date1Long = new Date(date1);
            date2Long = new Date(date2);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // Both calendars use the default locale, so where a week starts and which days count as
        // week 1 follow that locale.
        cal1.setTime(date1Long);
        cal2.setTime(date2Long);
        int year = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);//年之差
        if (0 == year) {//同一年
            int week1 = cal1.get(Calendar.WEEK_OF_YEAR);
            int week2 = cal2.get(Calendar.WEEK_OF_YEAR);//得到日历的周
            // Late December days can be reported as week 1 of the next year, so within one year a
            // week-1 match counts only when both dates are in the same month; otherwise a December
            // and a January date of that year would pair up.
            if (week1 == week2 && (week1 != 1 || cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)))//同年同周
            {
                return true;
            }
        } else if (1 == year && 11 == cal2.get(Calendar.MONTH)) {  //cal1的年大
            int week1 = cal1.get(Calendar.WEEK_OF_YEAR);
            int week2 = cal2.get(Calendar.WEEK_OF_YEAR);
            if (week1 == week2)//跨年同周
            {
                return true;
            }
        } else if (-1 == year && 11 == cal1.get(Calendar.MONTH)) {  //cal2的年大
            int week1 = cal1.get(Calendar.WEEK_OF_YEAR);
            int week2 = cal2.get(Calendar.WEEK_OF_YEAR);
            if (week1 == week2) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取日期在当月中的天
     */
    public static int dayOfMonth(long millis) {
        Date d = new Date(millis);
        // Locale.CHINA affects week rules only; the day of month comes from the default time zone
        // like everywhere else here.
        Calendar rightNow = Calendar.getInstance(Locale.CHINA);
        rightNow.setTime(d);
        return rightNow.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 增加年
     */
    public static long addYears(long milis, int years) {
        long mill;
        Date date = new Date(milis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add clamps the day to the target month, so adding 1 year to February 29 gives
        // February 28.
        cal.add(Calendar.YEAR, years);//添加年  负数为减
        mill = (cal.getTime()).getTime();
        return mill;
    }

    /**
     * 增加月
     */
    public static long addMonths(long milis, int months) {
        long mill;
        Date date = new Date(milis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding 1 month to January 31 gives the last day of February, not a day in March.
        cal.add(Calendar.MONTH, months);//添加月  负数为减
        mill = (cal.getTime()).getTime();
        return mill;
    }

    /**
     * 增加天
     */
    public static long addDays(long milis, int days) {
        long mill;
        Date date = new Date(milis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Days are calendar days, so across a daylight-saving change the result can differ from
        // milliseconds plus days times 86,400,000.
        cal.add(Calendar.DATE, days);//添加天  负数为减
        mill = (cal.getTime()).getTime();
        return mill;

    }

    /**
     * 根据模板解析日期，否则日期为0
     */
    public static long parseMillisOrDefault(String date, String pattern) {
        long millis = 0;
        try {
            // A null pattern falls back to yyyy-MM-dd; a text that fails to parse leaves millis at
            // 0.
            if (pattern == null) {
                pattern = DateFormater.DD.getValue();
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date d2 = sdf.parse(date);
            millis = d2.getTime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return millis;
    }

    /**
     * 根据模板格式化毫秒日期
     */
    public static String formatMillisWithPattern(long millis, String pattern) {
        String result = "";
        // Zero and negative times give the empty string, which matches the 0 that the parse
        // helpers return on failure.
        if (millis > 0) {
            if (pattern == null) {
                pattern = DateFormater.DD.getValue();
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            result = sdf.format(new Date(millis));
        }
        return result;
    }

    /**
     * 格式化日期 从一个模板转化为另一个
     */
    public static String convertDate(String time, String frompattern, String topattern) {
        String result = "";
        try {
            if (frompattern == null) {
                frompattern = DateFormater.DD.getValue();
            }
            if (topattern == null) {
                topattern = DateFormater.DD.getValue();
            }
            // For example, yyyy-MM-dd text converted to MM.dd keeps only the month and day; any
            // parse failure gives the empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(frompattern);
            SimpleDateFormat sdf2 = new SimpleDateFormat(topattern);
            Date d = sdf.parse(time);
            result = sdf2.format(d);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * 将秒转化成 时:分:秒 或 分:秒 之间的时间格式
     */
    public static String formatDuration(int duration) {
        // 3725 seconds splits into hour 1, then 125 left gives minute 2 and second 5, so the
        // result is "01:02:05"; 125 alone gives "02:05", since a zero hour is dropped.
        final int hour = duration / 3600;
        duration -= hour * 3600;

        final int minute = duration / 60;
        duration -= minute * 60;

        final int second = duration;
        final String minuteStr = padTwoDigits(minute);
        final String hourStr = padTwoDigits(hour);
        final String secsStr = padTwoDigits(second);
        if(hour == 0){
            return minuteStr + ":" + secsStr;
        }
        return hourStr + ":" + minuteStr + ":" + secsStr;
    }
    /**
     * Only single digits get a leading zero; an hour of 100 prints as "100".
     */
    private static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String todayDate(){
        // 首先获取当前的系统时间
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        // 格式化系统时间的格式
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(ca.getTime());
    }


    /**
     * 根据格式化模板,当前时间
     */
    public static String formatCalendarNow(String pattern) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        return (new SimpleDateFormat(pattern)).format(ca.getTime());
    }

    /**
     * 计算某天到今天的时间差，单位天数
     */
    public static long daysSince(Date json) {
        // The result is the date minus now in whole days, truncated toward zero: 36 hours ahead
        // gives 1 and 36 hours back gives -1.
        return DateTimeUtils.daysBetween(new Date(), json);
    }

    public static long daysBetweenMillis(long milis1, long milis2) {
        Date date1 = new Date(milis1);
        Date date2 = new Date(milis2);
        return DateTimeUtils.daysBetween(date1, date2);
    }

    public static long daysBetween(Date date1, Date date2) {
        // The Calendar round trip returns each Date's own milliseconds unchanged; the count is
        // whole 24-hour spans, so 23:00 to 01:00 the next day gives 0.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return between_days;
    }

    public static long hoursBetween(long begin, long end) {
        // Truncates toward zero: a span of 119 minutes gives 1 hour and minus 119 minutes gives
        // -1.
        long between_hours = (end - begin) / (1000 * 3600);
        return between_hours;
    }

    public static long minutesBetween(long begin, long end) {
        long between_minutes = (end - begin) / (1000 * 60);
        return between_minutes;
    }

    /**
     * 格式化日期（毫秒），1小时内显示刚刚，2小时内显示1小时前，7小时内显示6小时前，13小时内显示12小时前；
     其余情况以 MM-dd 的格式显示
     */
    public static String formatRelativeTime(long timeMillis) {
        // The MM-dd text is the fallback for future times and for anything 13 hours or older. For
        // example, 5 hours ago is 18,000 seconds, below 25,200, so it shows 6小时前.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        String res = formatter.format(new Date(timeMillis));
        long delta = (System.currentTimeMillis() - timeMillis) / 1000L;
        if (delta < 0) {
        } else if (delta < TWO_HOURS_SECONDS) {
            res = ONE_HOUR_AGO;
            if (delta < SECONDS_PER_HOUR) {
                res = JUST_NOW;
            }
        } else if (delta < SEVEN_HOURS_SECONDS) {
            res = SIX_HOURS_AGO;
        } else if (delta < THIRTEEN_HOURS_SECONDS) {
            res = TWELVE_HOURS_AGO;
        }
        return res;
    }

    /**
     * 格式化日期（秒），1小时内显示刚刚，2小时内显示1小时前，7小时内显示6小时前，13小时内显示12小时前；
     其余情况以 MM-dd 的格式显示
     */
    public static String formatRelativeSeconds(long timeMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        // The argument is taken in seconds and scaled by 1000 for both the date text and the age;
        // the bands then match formatRelativeTime.
        String res = formatter.format(new Date(timeMillis*1000));
        long delta = (System.currentTimeMillis() - (timeMillis * 1000)) / 1000L;
        if (delta < 0) {
        } else if (delta < TWO_HOURS_SECONDS) {
            res = ONE_HOUR_AGO;
            if (delta < SECONDS_PER_HOUR) {
                res = JUST_NOW;
            }
        } else if (delta < SEVEN_HOURS_SECONDS) {
            res = SIX_HOURS_AGO;
        } else if (delta < THIRTEEN_HOURS_SECONDS) {
            res = TWELVE_HOURS_AGO;
        }
        return res;
    }

    /**
     * 格式化日期，小于1小时以分钟为单位，小于1天以小时为单位 ，其余以时间格式表示
     */
    public static String formatTimeRelativeTo(long now, long timeMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String res = formatter.format(new Date(timeMillis));
        // Both times are cut to whole seconds before subtracting. 45 seconds gives 刚刚, 1,200
        // seconds gives 20分钟前, any age from 30 to 59 minutes gives 30分钟前, 5 hours gives 5小时前, and
        // a day or more, or a future time, keeps MM-dd HH:mm.
        long nowSec = now / 1000L;
        long timeSec = timeMillis / 1000L;
        long delta = nowSec - timeSec;
        if (delta >= 0) {
            try {
                if (delta < SECONDS_PER_MINUTE) {
                    res = JUST_NOW;
                } else if (delta < SECONDS_PER_HOUR / 2) {//半个小时前
                    res = delta / SECONDS_PER_MINUTE + MINUTES_AGO;
                } else if (delta < SECONDS_PER_HOUR) {
                    res = 30 + MINUTES_AGO;
                } else if (delta < SECONDS_PER_DAY) {
                    res = delta / SECONDS_PER_HOUR + HOURS_AGO;
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        return res;
    }

    /**
     * 对标某一时刻的时间格式化输出
     */
    public static String formatRelativeToReference(long now, long updatedTime, long timeMillis) {
        // updatedTime matters only under a minute: a time strictly later than it in whole seconds
        // gets the label with 更新 appended, otherwise plain 刚刚; the other bands match
        // formatTimeRelativeTo.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String res = formatter.format(new Date(timeMillis));
        long nowSec = now / 1000L;
        long updatedTimeSec = updatedTime / 1000L;
        long timeSec = timeMillis / 1000L;
        long delta = nowSec - timeSec;
        if (delta >= 0) {
            try {
                if (delta < SECONDS_PER_MINUTE) {
                    // 刚刚更新
                    res = timeSec > updatedTimeSec ? JUST_NOW + "更新" : JUST_NOW;
                } else if (delta < SECONDS_PER_HOUR / 2) {//半个小时前
                    res = delta / SECONDS_PER_MINUTE + MINUTES_AGO;
                } else if (delta < SECONDS_PER_HOUR) {
                    res = 30 + MINUTES_AGO;
                } else if (delta < SECONDS_PER_DAY) {
                    res = delta / SECONDS_PER_HOUR + HOURS_AGO;
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        return res;
    }

    public static String formatDateRange(long startMillis, long endMillis) {
        // Different days get the date-range form and one day gets the times-only form, as
        // DateUtils decides.
        if (!DateUtils.isSameDay(startMillis, endMillis)) {
            return formatDateRangeDays(startMillis, endMillis);
        } else {
            return formatSameDayRange(startMillis, endMillis);
        }
    }

    public static String formatDateRangeDays(long time1, long time2) {
        SimpleDateFormat format = new SimpleDateFormat("yy年MM月dd日");
        // Different years print both ends with yy年; in a shared year that is not the current one,
        // only the start carries the year.
        if (!DateUtils.isSameYear(time1, time2)) {
            String startDate = format.format(new Date(time1));
            String endDate = format.format(new Date(time2));
            return String.format("%s—%s", startDate, endDate);
        } else {
            format = new SimpleDateFormat("MM月dd日");
            if (!DateUtils.isSameYear(DateUtils.getCurrentTime(), time1)) {
                SimpleDateFormat yearFormat = new SimpleDateFormat("yy年MM月dd日");
                String startDate = yearFormat.format(new Date(time1));
                String endDate = format.format(new Date(time2));
                return String.format("%s—%s", startDate, endDate);
            }
            // A same-day pair reaches here only when this method is called directly, and it then
            // falls through to the same-day form.
            if(!DateUtils.isSameDay(time1, time2)) {
                String startDate = format.format(new Date(time1));
                String endDate = format.format(new Date(time2));
                return String.format("%s—%s", startDate, endDate);
            }
            return formatSameDayRange(time1, time2);
        }
    }

    private static String formatSameDayRange(long time1, long time2) {
        String time1Str = formatMillis("HH:mm", time1);
        String time2Str = formatMillis("HH:mm", time2);
        // The order of checks picks 今天, then 明天, then a dated form. The year test compares the
        // current year with the start time only, so "MM月dd日 HH:mm—HH:mm" is used this year and
        // "yy年MM月dd日 HH:mm—HH:mm" otherwise.
        if (DateUtils.isToday(time1)) {
            return String.format("%s %s—%s", "今天", time1Str, time2Str);
        } else if (DateUtils.isTomorrow(time1)) {
            return String.format("%s %s—%s", "明天", time1Str, time2Str);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
            if(DateUtils.isSameYear(DateUtils.getCurrentTime(), time1)){
                String startDate = format.format(new Date(time1));
                return String.format("%s—%s", startDate, time2Str);
            }else{
                String date = formatMillis("yy年MM月dd日", time1);
                return String.format("%s %s—%s", date, time1Str, time2Str);
            }
        }
    }

    // Other names the callers use for the helpers above.
    public static final String DEFAULT_DATE_FORMAT = "MM.dd";

    public static String getCurrentTime(String pattern) { return formatNow(pattern); }

    public static String getCurrentDate(String pattern) { return formatNow(pattern); }

    public static long parseTimeMillis(String pattern, String date) { return parseMillis(pattern, date); }

    /** Callers hand (pattern, date) or (date, pattern): the one that is a DateFormater pattern is the pattern. */
    public static long parseTime(String first, String second) {
        // A second argument equal to one of the DateFormater patterns is treated as the pattern
        // and the two are swapped; any other text leaves first as the pattern.
        for (DateFormater formater : DateFormater.values()) {
            if (formater.getValue().equals(second)) {
                return parseMillis(second, first);
            }
        }
        return parseMillis(first, second);
    }

    public static long parseToMillis(String pattern, String date) { return parseMillis(pattern, date); }

    public static long parseDate(String pattern, String date) { return parseMillis(pattern, date); }

    public static long toMillis(String pattern, String date) { return parseMillis(pattern, date); }

    public static String format(String pattern, long millis) { return formatMillis(pattern, millis); }

    /**
     * Both argument orders format alike, and so do the formatTime and formatDate forms below.
     */
    public static String format(long millis, String pattern) { return formatMillis(pattern, millis); }

    public static String formatTime(String pattern, long millis) { return formatMillis(pattern, millis); }

    public static String formatTime(long millis, String pattern) { return formatMillis(pattern, millis); }

    public static String formatDate(long millis, String pattern) { return formatMillis(pattern, millis); }

    public static String formatTime(int duration) { return formatDuration(duration); }

    public static String convertDateFormat(String time, String fromPattern, String toPattern) {
        return convertDate(time, fromPattern, toPattern);
    }

    /** Whole days from now until the date (negative once it is past). */
    public static long getRestDays(Date date) { return daysSince(date); }

    public static long getHoursBetween(long begin, long end) { return hoursBetween(begin, end); }
}
