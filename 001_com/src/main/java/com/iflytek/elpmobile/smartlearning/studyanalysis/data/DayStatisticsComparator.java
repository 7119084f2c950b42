package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import java.util.Comparator;

/**
 * Orders day records by their date text (yyyy-MM-dd sorts by date); a record whose date was
 * replaced by a label (today's) sorts after the dates.
 */
public class DayStatisticsComparator implements Comparator<DateRecord> {

    @Override
    public int compare(DateRecord a, DateRecord b) {
        String da = a.getDate() == null ? "" : a.getDate();
        String db = b.getDate() == null ? "" : b.getDate();
        return da.compareTo(db);
    }
}
