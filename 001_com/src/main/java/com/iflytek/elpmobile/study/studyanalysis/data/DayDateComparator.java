package com.iflytek.elpmobile.study.studyanalysis.data;

import java.util.Comparator;

/**
 * Orders days from the oldest to the newest (labels such as "today" don't change the order).
 */
public class DayDateComparator implements Comparator<DayStatistics> {

    @Override
    public int compare(DayStatistics day1, DayStatistics day2) {
        return day1.time < day2.time ? -1 : (day1.time == day2.time ? 0 : 1);
    }
}
