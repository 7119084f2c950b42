package com.iflytek.elpmobile.framework.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The time texts that lists and reports show (relative ages, durations, days left). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeUtilsTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    @Test
    public void relativeTimeUsesItsHourBuckets() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateTimeUtils.formatRelativeTime(now - 30 * MINUTE));
        assertEquals("1小时前", DateTimeUtils.formatRelativeTime(now - 90 * MINUTE));
        assertEquals("6小时前", DateTimeUtils.formatRelativeTime(now - 5 * HOUR));
        assertEquals("12小时前", DateTimeUtils.formatRelativeTime(now - 12 * HOUR));
        long old = now - 14 * HOUR;
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(old)), DateTimeUtils.formatRelativeTime(old));
    }

    @Test
    public void timeRelativeToNowCountsMinutesThenHours() {
        long now = 1700000000000L;
        assertEquals("刚刚", DateTimeUtils.formatTimeRelativeTo(now, now - 59 * 1000));
        assertEquals("2分钟前", DateTimeUtils.formatTimeRelativeTo(now, now - 125 * 1000));
        assertEquals("30分钟前", DateTimeUtils.formatTimeRelativeTo(now, now - 45 * MINUTE));
        assertEquals("1小时前", DateTimeUtils.formatTimeRelativeTo(now, now - 90 * MINUTE));
        assertEquals("23小时前", DateTimeUtils.formatTimeRelativeTo(now, now - 24 * HOUR + 1000));
        long future = now + HOUR;
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(future)),
                DateTimeUtils.formatTimeRelativeTo(now, future));
    }

    @Test
    public void durationShowsHoursOnlyWhenThereAreAny() {
        assertEquals("02:05", DateTimeUtils.formatDuration(125));
        assertEquals("01:02:05", DateTimeUtils.formatDuration(3725));
        assertEquals("100:00:00", DateTimeUtils.formatDuration(360000));
    }

    @Test
    public void daySpansAreWholeDaysTruncatedTowardZero() {
        assertEquals(1, DateTimeUtils.daysBetweenMillis(0, 47 * HOUR));
        assertEquals(-1, DateTimeUtils.daysBetweenMillis(47 * HOUR, 0));
    }
}
