package com.iflytek.elpmobile.smartlearning.ui.navigation.util;

import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

/** The time span of a trial course on the home page, as the course part's own home view shows it. */
public class CourseTimeFormatter {
    public static String format(long beginTime, long endTime) {
        return PocketDateUtils.formatDateRangeWithDayLabels(beginTime, endTime);
    }
}
