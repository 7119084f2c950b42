package com.iflytek.elpmobile.study.studyanalysis.data;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The study analysis over a span of days: the day's target (successNum answers at a right rate
 * of successRate percent) and the days, newest first, in pages of a week.
 */
public class DailyStatistics {

    private static final int DAYS_PER_PAGE = 7;

    /** 每天最低做题数 */
    private int successNum;
    /** 每天最低正确率(百分数) */
    private int successRate;
    private List<DayStatistics> dayList;

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public int getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(int successRate) {
        this.successRate = successRate;
    }

    public List<DayStatistics> getDayList() {
        return dayList;
    }

    public void setDayList(List<DayStatistics> dayList) {
        this.dayList = dayList;
    }

    /**
     * The days of one week page (page 0 is the newest), as a new list; null when the page holds no
     * day. The last page may hold fewer than 7 days.
     */
    public List<DayStatistics> getWeekDays(int page) {
        if (dayList == null || page < 0 || page * DAYS_PER_PAGE >= dayList.size()) {
            return null;
        }
        int end = Math.min(dayList.size(), (page + 1) * DAYS_PER_PAGE);
        return new ArrayList<DayStatistics>(dayList.subList(page * DAYS_PER_PAGE, end));
    }

    /**
     * Parses the daily list reply: {"minCorrectCount":n,"minCorrectRatio":percent,
     * "dailystaticList":[{"date":millis,"statistics":{correctCount,incorrectCount,ratio,totalCount}}]}.
     * A day without statistics counts as zero answers. A day passes when its total reaches the
     * minimum count and its ratio the minimum rate.
     */
    public static DailyStatistics parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        DailyStatistics statistics = new DailyStatistics();
        statistics.successNum = object.getInt("minCorrectCount");
        statistics.successRate = object.getInt("minCorrectRatio");
        double minRatio = statistics.successRate / 100.0;
        List<DayStatistics> days = new ArrayList<DayStatistics>();
        JSONArray array = object.optJSONArray("dailystaticList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject day = array.getJSONObject(i);
                long time = day.getLong("date");
                JSONObject counts = day.optJSONObject("statistics");
                int right = counts == null ? 0 : counts.getInt("correctCount");
                int wrong = counts == null ? 0 : counts.getInt("incorrectCount");
                double ratio = counts == null ? 0 : counts.getDouble("ratio");
                int total = counts == null ? 0 : counts.getInt("totalCount");
                boolean passed = total >= statistics.successNum && ratio >= minRatio;
                days.add(new DayStatistics(DateTimeUtils.formatMillisWithPattern(time,
                        DateTimeUtils.DateFormater.DD.getValue()), time, right, wrong, total, ratio, passed));
            }
        }
        // Newest first, so that page 0 is the latest week.
        Collections.sort(days, Collections.reverseOrder(new DayDateComparator()));
        statistics.dayList = days;
        return statistics;
    }
}
