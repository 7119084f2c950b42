/*
 * One day of study statistics: date, counts, ratio, per-subject list and a flag saying whether the
 * day met the required thresholds. parseListFromJson builds one entry per element of a JSON array,
 * formatting a display date from the millisecond value, defaulting the counts to zero when the
 * statistics object is absent, and setting the flag from the thresholds passed in by
 * StudyAnalysisDataAll. The rest of the class is plain getters, setters and toString.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以日为单位存储信息的数据结构
 *
 */
public class StudyAnalysisDataByDate {
    /**
     * 日期，long类型，精确到毫秒
     */
    private long date;

    /**
     * 日期的String类型表示，精确到日；方便使用的
     */
    private String dateString;

    /**
     * 一天中正确次数总和
     */
    private int correctCount;

    /**
     * 一天中错误次数总和
     */
    private int incorrectCount;

    /**
     * 一天中正确率
     */
    private double ratio;

    /**
     * 一天中题目做题总数
     */
    private int totalCount;

    /**
     * 此天中的各科信息列表
     */
    private List<StudyAnalysisDataBySubject> subjectDataList;

    /**
     * 标识该天是否符合学习要求
     */
    private boolean isSuccess;

    /**
     * Stores the subject list by reference; parseListFromJson does not use this constructor and
     * never sets subjectDataList, so parsed entries keep it null.
     */
    public StudyAnalysisDataByDate(long date, String dateString,
                                   int correctCount, int incorrectCount, double ratio, int totalCount,
                                   List<StudyAnalysisDataBySubject> subjectDataList, boolean isSuccess) {
        super();
        this.date = date;
        this.dateString = dateString;
        this.correctCount = correctCount;
        this.incorrectCount = incorrectCount;
        this.ratio = ratio;
        this.totalCount = totalCount;
        this.subjectDataList = subjectDataList;
        this.isSuccess = isSuccess;
    }

    public StudyAnalysisDataByDate() {
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getIncorrectCount() {
        return incorrectCount;
    }

    public void setIncorrectCount(int incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<StudyAnalysisDataBySubject> getSubjectDataList() {
        return subjectDataList;
    }

    public void setSubjectDataList(
            List<StudyAnalysisDataBySubject> subjectDataList) {
        this.subjectDataList = subjectDataList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public String toString() {
        return "StudyAnalysisDataByDate [date=" + date + ", dateString="
                + dateString + ", correctCount=" + correctCount
                + ", incorrectCount=" + incorrectCount + ", ratio=" + ratio
                + ", totalCount=" + totalCount + ", subjectDataList="
                + subjectDataList + ", isSuccess=" + isSuccess + "]";
    }

    public static List<StudyAnalysisDataByDate> parseListFromJson(JSONArray jsonArray, int minCorrectCount, double minRatio) throws JSONException {
        // A null or empty array returns null rather than an empty list; StudyAnalysisDataAll
        // checks for that and keeps its default list.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<StudyAnalysisDataByDate> studyAnalysisDataByDates = new ArrayList<StudyAnalysisDataByDate>();
        for (int i = 0; i < jsonArray.length(); i++) {
            StudyAnalysisDataByDate studyAnalysisDataByDate = new StudyAnalysisDataByDate();
            JSONObject dateObject = jsonArray.getJSONObject(i);
            // date is required: getLong throws JSONException if the key is missing, which aborts
            // the whole list, not just this day.
            studyAnalysisDataByDate.setDate(dateObject.getLong("date"));
            // dateString is derived from date with the DD pattern of DateTimeUtils, so it must be
            // set after setDate.
            studyAnalysisDataByDate
                    .setDateString(DateTimeUtils.formatMillisWithPattern(
                            studyAnalysisDataByDate.getDate(),
                            DateTimeUtils.DateFormater.DD.getValue()));
            JSONObject statisticJsonObject = dateObject
                    .optJSONObject("statistics");
            // optJSONObject returns null when statistics is absent or not an object, and that day
            // is then stored with zero counts and zero ratio; once statistics is present, all four
            // of its keys are required.
            if (statisticJsonObject == null) {
                studyAnalysisDataByDate.setCorrectCount(0);
                studyAnalysisDataByDate.setIncorrectCount(0);
                studyAnalysisDataByDate.setRatio(0);
                studyAnalysisDataByDate.setTotalCount(0);
            } else {
                studyAnalysisDataByDate.setCorrectCount(statisticJsonObject
                        .getInt("correctCount"));
                studyAnalysisDataByDate
                        .setIncorrectCount(statisticJsonObject
                                .getInt("incorrectCount"));
                studyAnalysisDataByDate.setRatio(statisticJsonObject
                        .getDouble("ratio"));
                studyAnalysisDataByDate.setTotalCount(statisticJsonObject
                        .getInt("totalCount"));
            }

            // Both conditions are inclusive: with thresholds 10 and 0.8, a day with 12 questions
            // at 0.75 fails, 10 at 0.8 passes, and a day without statistics passes only when both
            // thresholds are zero or below. The count checked against minCorrectCount is
            // totalCount.
            if (studyAnalysisDataByDate.getTotalCount() >= minCorrectCount
                    && studyAnalysisDataByDate.getRatio() >= minRatio) {
                studyAnalysisDataByDate.setSuccess(true);
            } else {
                studyAnalysisDataByDate.setSuccess(false);
            }
            studyAnalysisDataByDates.add(studyAnalysisDataByDate);
        }
        return studyAnalysisDataByDates;
    }
}
