package com.iflytek.elpmobile.study.studyanalysis.data;

import java.util.List;

/**
 * One day of the study analysis: how many questions were answered, how many right and wrong,
 * and whether the day's target (minimum count and right rate) was reached ("saved the fish").
 */
public class DayStatistics {

    /** 日期 (yyyy-MM-dd) */
    private final String date;
    /** 当天零点的时间, for ordering */
    final long time;
    /** A label shown instead of the date (e.g. today) once set. */
    private String label;
    private final int rightCount;
    private final int wrongCount;
    private final int totalNum;
    private final double rightRate;
    private final boolean passed;
    /** 当天各科的答题情况, loaded on demand */
    private List<QuestionStatistics> questions;

    public DayStatistics(String date, long time, int rightCount, int wrongCount, int totalNum,
                         double rightRate, boolean passed) {
        this.date = date;
        this.time = time;
        this.rightCount = rightCount;
        this.wrongCount = wrongCount;
        this.totalNum = totalNum;
        this.rightRate = rightRate;
        this.passed = passed;
    }

    /**
     * The day as the screen names it: the label when one was set, else the date.
     */
    public String getDate() {
        return label != null ? label : date;
    }

    public String getDateLabel() {
        return getDate();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Right answers (upper bar). */
    public int getTopValue() {
        return rightCount;
    }

    /** Wrong answers (lower bar). */
    public int getBottomValue() {
        return wrongCount;
    }

    public double getRatio() {
        return rightRate;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public double getRightRate() {
        return rightRate;
    }

    public boolean isPassed() {
        return passed;
    }

    /** Wrong answers of the day. */
    public int getFailCount() {
        return wrongCount;
    }

    /** Right answers of the day. */
    public int getPendingCount() {
        return rightCount;
    }

    public List<QuestionStatistics> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionStatistics> questions) {
        this.questions = questions;
    }
}
