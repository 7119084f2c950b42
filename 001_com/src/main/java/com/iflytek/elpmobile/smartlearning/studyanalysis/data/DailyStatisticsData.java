package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the question statistics, newest first, with the daily goal: count questions at
 * percent per cent right. The days are shown seven to a page, page 0 being the newest.
 */
public class DailyStatisticsData {

    public static final int DAYS_PER_PAGE = 7;

    private int count;
    private int percent;
    private List<DateRecord> days = new ArrayList<DateRecord>();

    /** Reads a daily statistics reply; null when the text can't be read. */
    public static DailyStatisticsData parse(String json) {
        try {
            DailyStatisticsData data = new Gson().fromJson(json, DailyStatisticsData.class);
            if (data != null && data.days == null) {
                data.days = new ArrayList<DateRecord>();
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public List<DateRecord> getDays() {
        return days;
    }

    /** Appends older days after those already held. */
    public void addDays(List<DateRecord> more) {
        if (more != null) {
            days.addAll(more);
        }
    }

    /** The days of page {@code page} (a new list), or null when that page holds no day. */
    public List<DateRecord> getDaysOfPage(int page) {
        int from = page * DAYS_PER_PAGE;
        if (page < 0 || from >= days.size()) {
            return null;
        }
        int to = Math.min(days.size(), from + DAYS_PER_PAGE);
        return new ArrayList<DateRecord>(days.subList(from, to));
    }

    @Override
    public String toString() {
        return "DailyStatisticsData[count=" + count + ", percent=" + percent + ", days=" + days + "]";
    }
}
