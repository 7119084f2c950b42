/*
 * Builds Chinese display strings for time ranges and sale countdowns from epoch milliseconds,
 * choosing between 今天/明天 labels, month-day forms and year-prefixed forms by comparing the start
 * with the end and with the current time. Same-day, same-year and today/tomorrow checks come from
 * DateTimeUtils2, while formatDateRangeWithDayLabels finds today's midnight through the framework
 * DateTimeUtils instead. formatRangeSmart and formatDateRange both pass single-day ranges to the
 * private formatDateRangeSmart. Each SimpleDateFormat made here uses the default time zone, and
 * the parse methods pass their exceptions on to the caller.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PocketDateUtils {

	// 日期格式
	private static final String MONTH_DAY_PATTERN = "MM月dd日";

	/**
	 * Public and mutable: changing it alters the time part of every range built by
	 * formatDateRangeWithDay, formatDateRangeTodayTomorrow and formatDateRangeSmart.
	 */
	public static String timePattern = "HH:mm";

	private static String defaultPattern = DateTimeUtils2.defaultPattern;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
	 * Saturday.
	 */
	private static final String[] WEEKDAY_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private final static String TIME_PATTERN = "HH:mm";
	private final static String DATE_PATTERN = "yyyy-MM-dd";
	private final static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
	private final static String MONTH_DAY_TIME_PATTERN = "MM月dd日 HH:mm";

	private static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
	private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	/**
	 * 返回时间段字符串 如："14年05月12日—16年05月13日"
	 * 
	 * @return 时间段
	 */
	public static String formatDateRange(long start, long end) {
		String ymd = "yy年MM月dd日";

		// 年份相同不显示年
		boolean isSameYear = DateTimeUtils2.isSameYear(start, end);
		// Cases are tried in order: different years put the two-digit year on both ends; the same
		// year that is not the current one puts it on the start only; the current year on
		// different days shows month and day on both; a single day goes to formatDateRangeSmart
		// for time-of-day output.
		if (!isSameYear) {
			SimpleDateFormat sdf = new SimpleDateFormat(ymd);

			return String.format("%s—%s", sdf.format(new Date(start)), sdf.format(new Date(end)));
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			// 如果与现在时间年份不一致，则显示开始日期的年份
			boolean isSameYearToday = DateTimeUtils2.isSameYear(DateTimeUtils2.getCurrentTime(), start);
			if (!isSameYearToday) {
				return String.format("%s—%s", new SimpleDateFormat(ymd).format(new Date(start)),
						sdf.format(new Date(end)));
			} else {
				// 不同天情况
				boolean isSameDay = DateTimeUtils2.isSameDay(start, end);
				if (!isSameDay) {
					return String.format("%s—%s", sdf.format(new Date(start)), sdf.format(new Date(end)));
				} else {
					return formatDateRangeSmart(start, end);
				}
			}
		}
	}

	/**
	 * 返回时间段字符串 如:"今天 09:00—10:00", "08月09日—08月10日"
	 */
	public static String formatDateRangeWithDay(long start, long end) {
		// A single day is labelled 今天 or 明天 when it is today or tomorrow, otherwise shown as
		// month-day plus start time, then "—" and the end time; ranges spanning days show only
		// month and day of each end.
		boolean isSameDay = DateTimeUtils2.isSameDay(start, end);
		// 同天
		if (isSameDay) {
			String startTimeStr = formatMillis(timePattern, start);
			String endTimeStr = formatMillis(timePattern, end);
			String todayStr = "今天";
			String tommorrowStr = "明天";
			boolean isTodayTime2 = DateTimeUtils2.isTimeToday(start);
			if (isTodayTime2) {
				return String.format("%s %s—%s", todayStr, startTimeStr, endTimeStr);
			} else {
				boolean isTomorrowTime2 = DateTimeUtils2.isTimeTomorrow(start);
				if (isTomorrowTime2) {
					return String.format("%s %s—%s", tommorrowStr, startTimeStr, endTimeStr);
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat(MONTH_DAY_TIME_PATTERN);
					String startDayStr = sdf.format(new Date(start));
					return String.format("%s—%s", startDayStr, endTimeStr);
				}
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			return String.format("%s—%s", sdf.format(new Date(start)), sdf.format(new Date(end)));
		}
	}

	/**
	 * 返回时间段字符串 如:"08月01日—08月02日", "今天 09:00—10:00"
	 */
	public static String formatDateRangeMonthDay(long start, long end) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		// Same-day ranges get the today/tomorrow/weekday form; all others show month and day of
		// both ends.
		if (DateTimeUtils2.isSameDay(start, end)) {
			return formatDateRangeTodayTomorrow(start, end);
		}
		return String.format("%s—%s", sdf.format(new Date(start)), sdf.format(new Date(end)));
	}

	/**
	 * 返回时间段字符串 如:"今天 09:00—10:00", "08月09日 周三09:00—10:00"
	 */
	public static String formatDateRangeTodayTomorrow(long start, long end) {
		String startTimeStr = formatMillis(timePattern, start);
		String endTimeStr = formatMillis(timePattern, end);
		String todayStr = "今天";
		String tommorrowStr = "明天";
		// Computed up front but used only in the last branch, where the weekday name is joined to
		// the start time with no space between them.
		String weekDayStr = getWeekdayName(start);

		// 是否是今天
		if (DateTimeUtils2.isTimeToday(start)) {
			return String.format("%s %s—%s", todayStr, startTimeStr, endTimeStr);
		} else {
			// 是否是明天
			if (DateTimeUtils2.isTimeTomorrow(start)) {
				return String.format("%s %s—%s", tommorrowStr, startTimeStr, endTimeStr);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(MONTH_DAY_PATTERN);
				String startDayStr = sdf.format(new Date(start));
				return String.format("%s %s%s—%s", startDayStr, weekDayStr, startTimeStr, endTimeStr);
			}
		}
	}

	public static String getWeekdayName(long millis) {
		String weekdayName = "";
		int weekday = getDayOfWeek(millis);
		// getDayOfWeek returns -1 when the Calendar lookup fails, and any value outside 1..7
		// yields an empty string.
		if (weekday >= 1 && weekday <= 7) {
			weekdayName = WEEKDAY_NAMES[weekday - 1];
		}
		return weekdayName;
	}

	/**
	 * 传入开始时间结束时间，获取时间段字符串
	 */
	public static String formatRangeSmart(long start, long end) {
		boolean isSameDay = DateTimeUtils2.isSameDay(start, end);
		// Single-day ranges go straight to formatDateRangeSmart, so a day in a year other than the
		// current one still shows its times; formatDateRange would print only the dates in that
		// case.
		if (!isSameDay) {
			return formatDateRange(start, end);
		} else {
			return formatDateRangeSmart(start, end);
		}
	}

	/**
	 * 返回距离开售的时间 如："距离开售时间还有58分钟", "距离开售时间还有1小时20分钟"
	 * 
	 * @param startTime
	 *            - 报名开始时间
	 * @return 距离报名开始的时间
	 */
	public static String getCountdownToStart(long startTime) {
		// The current time is passed first and the start time second, so formatCountdown measures
		// startTime minus now.
		return formatCountdown(DateTimeUtils2.getCurrentTime(), startTime);
	}

	/** 返回倒计时描述 */
	public static String formatCountdown(long startTime, long now) {
		// timeLeft is the second argument minus the first. Over 24 hours, the month, day and hour
		// of the second argument are shown with 开始报名; at most one hour gives minutes, with
		// anything at or below 60000 ms, zero and negatives included, reported as 1 minute.
		long timeLeft = now - startTime;
		// 大于1天，显示具体日期
		if (timeLeft > 24 * MILLIS_PER_HOUR) {
			String datestr = new SimpleDateFormat("MM月dd日HH点").format(new Date(now));
			return String.format("%s开始报名", datestr);
		} else if (timeLeft <= MILLIS_PER_HOUR) {
			if (timeLeft <= 60000) {
				return "距离开售时间还有1分钟";
			}
			long minutes = timeLeft / 60000;
			return String.format("距离开售时间还有%s分钟", minutes);
		} else {
			long hours = timeLeft / MILLIS_PER_HOUR;
			// Both parts are floored: 4,800,000 ms gives 1 hour 20 minutes, and exactly 86,400,000
			// ms (24 hours) lands here as 24 hours 0 minutes.
			long minutes = (timeLeft % MILLIS_PER_HOUR) / 60000;
			return String.format("距离开售时间还有%1$s小时%2$s分钟", hours, minutes);
		}
	}

	/**
	 * Only reached for single-day ranges. Today and tomorrow get their label and both times;
	 * another day in the current year gives month-day with the start time, then the end time; a
	 * day in another year adds the two-digit year and a space before the start time.
	 */
	private static String formatDateRangeSmart(long start, long end) {
		String startTimeStr = formatMillis(timePattern, start);
		String endTimeStr = formatMillis(timePattern, end);
		String todayStr = "今天";
		String tommorrowStr = "明天";
		// 是否是今天
		if (DateTimeUtils2.isTimeToday(start)) {
			return String.format("%s %s—%s", todayStr, startTimeStr, endTimeStr);
		} else {
			// 是否是明天
			if (DateTimeUtils2.isTimeTomorrow(start)) {
				return String.format("%s %s—%s", tommorrowStr, startTimeStr, endTimeStr);
			} else {
				// 当前时间，是否与开始时间相同年份
				SimpleDateFormat sdf = new SimpleDateFormat(MONTH_DAY_TIME_PATTERN);
				boolean isSameYear = DateTimeUtils2.isSameYear(DateTimeUtils2.getCurrentTime(), start);
				if (isSameYear) {
					return String.format("%s—%s", sdf.format(new Date(start)), endTimeStr);
				} else {
					return String.format("%s %s—%s",
							formatMillis("yy年MM月dd日", start),
							startTimeStr,
							endTimeStr);
				}
			}
		}
	}

	/**
	 * A new SimpleDateFormat per call means no formatter is shared between threads; an invalid
	 * pattern throws IllegalArgumentException, which is printed and turned into an empty string.
	 */
	public static String formatMillis(String pattern, long millis) {
		try {
			Date date = new Date(millis);
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			return sdf.format(date);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return "";
	}

	public static long parseToMillis(String stringDate, String pattern) throws Exception {
		// Parse failures come out of parseDate as exceptions; a null Date maps to 0.
		Date date = parseDate(stringDate, pattern);
		if (date == null) {
			return 0;
		} else {
			return date.getTime();
		}
	}

	/**
	 * 根据日期字符串返回Date对象
	 */
	public static Date parseDate(String stringDate, String pattern) throws Exception {
		// Parsing is lenient and uses the default time zone; DateFormat.parse(String) reads from
		// the start of the text and ignores anything after the matched part.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = sdf.parse(stringDate);
		return date;

	}

	public static int getDayOfWeek(long millis) {
		// -1 marks a failed lookup, which getWeekdayName turns into an empty string.
		int dayOfWeek = -1;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(millis);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return dayOfWeek;
	}

	public static Calendar parseCalendar(String stringDate) throws Exception {
		// Input must include seconds; text in "yyyy-MM-dd HH:mm" form fails with ParseException.
		Date date = parseDate(stringDate, "yyyy-MM-dd HH:mm:ss");
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar;
	}

	public static long parseMillis(String stringDate) throws Exception {
		Calendar calendar = parseCalendar(stringDate);
		return calendar.getTimeInMillis();
	}

	/**
	 * 日程时间显示 1、开始时间、结束时间都在今天，则显示"今天 " + 开始时间-结束时间
	 * 
	 * 2、开始时间、结束时间都在明天，则显示"明天 04:00-05:00"
	 * 
	 * 3、开始时间、结束时间为同一天，则显示"08月09日 04:00-05:00"
	 * 
	 * 4、其他情况显示"08月09日-08月10日"
	 */
	public static String formatDateRangeWithDayLabels(long startTime, long endTime) {
		final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
		final long MILLIS_PER_2DAY = 2 * MILLIS_PER_DAY;
		// Today's midnight comes from formatting today's date, appending " 00:00" and parsing it
		// back; the today and tomorrow windows below are fixed 24- and 48-hour spans from it.
		long todayStartMillis = DateTimeUtils.parseMillisOrDefault(DateTimeUtils.formatCalendarNow("yyyy-MM-dd") + " 00:00", "yyyy-MM-dd HH:mm");

		// This method separates times with "-", unlike the "—" used by the other range formatters.
		String DIV = "-";
		String startTimeString = "";
		// 开始时间不早于今天零点
		if (startTime >= todayStartMillis) {
			// Both ends must lie before the next midnight for 今天, or before the one after it for
			// 明天; only upper bounds are tested because start is already at or after today's
			// midnight.
			if (startTime < MILLIS_PER_DAY + todayStartMillis && endTime < MILLIS_PER_DAY + todayStartMillis) {
				startTimeString = "今天 " + DateTimeUtils.formatMillis("HH:mm", startTime)
						+ DIV + DateTimeUtils.formatMillis("HH:mm", endTime);
			} else if (startTime < MILLIS_PER_2DAY + todayStartMillis && endTime < MILLIS_PER_2DAY + todayStartMillis) {
				startTimeString = "明天 " + DateTimeUtils.formatMillis("HH:mm", startTime)
						+ DIV + DateTimeUtils.formatMillis("HH:mm", endTime);
			} else {
				// Later days compare the formatted month-day of both ends: equal strings give
				// month-day with both times, otherwise the month-day of each end.
				if (TextUtils.equals(DateTimeUtils.formatMillis("MM月dd日", startTime),
						DateTimeUtils.formatMillis("MM月dd日", endTime))) {
					startTimeString = DateTimeUtils.formatMillis("MM月dd日", startTime)
							+ " "
							+ DateTimeUtils.formatMillis("HH:mm", startTime)
							+ DIV + DateTimeUtils.formatMillis("HH:mm", endTime);
				} else {
					startTimeString = DateTimeUtils.formatMillis("MM月dd日", startTime)
							+ DIV + DateTimeUtils.formatMillis("MM月dd日", endTime);
				}
			}
		} else {
			// Starts before today get no 今天/明天 label and use the same month-day comparison.
			if (TextUtils.equals(DateTimeUtils.formatMillis("MM月dd日", startTime),
					DateTimeUtils.formatMillis("MM月dd日", endTime))) {
				startTimeString = DateTimeUtils.formatMillis("MM月dd日", startTime)
						+ " "
						+ DateTimeUtils.formatMillis("HH:mm", startTime)
						+ DIV + DateTimeUtils.formatMillis("HH:mm", endTime);
			} else {
				startTimeString = DateTimeUtils.formatMillis("MM月dd日", startTime)
						+ DIV + DateTimeUtils.formatMillis("MM月dd日", endTime);
			}
		}
		return startTimeString;
	}

}
