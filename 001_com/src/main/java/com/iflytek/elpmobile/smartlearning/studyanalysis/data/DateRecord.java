package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import java.util.List;

/**
 * One day of the question statistics: how many questions were done and how many right, the share
 * right (0..1), whether the day's goal was reached, and (once loaded) the per-subject details.
 */
public class DateRecord {
    private String date;
    private int questionCount;
    private int rightCount;
    private double accuracy;
    private boolean completed;
    private transient List<OnedayItem> details;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** Right answers: the upper part of the day's column. */
    public int getPrimaryCount() {
        return rightCount;
    }

    /** Wrong answers: the lower part of the day's column. */
    public int getSecondaryCount() {
        return Math.max(0, questionCount - rightCount);
    }

    public double getRatio() {
        return accuracy;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDoneCount() {
        return questionCount;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getRightRate() {
        return accuracy;
    }

    /** The per-subject details, or null when not loaded yet. */
    public List<OnedayItem> getDetails() {
        return details;
    }

    public void setDetails(List<OnedayItem> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "DateRecord[" + date + ", " + rightCount + "/" + questionCount + ", completed=" + completed + "]";
    }
}
