package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import java.util.List;

public class DateRecord {
    public String getDate() {
        return null;
    }

    public int getPrimaryCount() {
        return 0;
    }

    public int getSecondaryCount() {
        return 0;
    }

    public double getRatio() {
        return 0;
    }

    public void setDetails(List<OnedayItem> arg0) {
    }

    public boolean isCompleted() {
        return false;
    }

    public Object getDoneCount() {
        return null;
    }

    public Object getRightRate() {
        return null;
    }

    public void setDate(String arg0) {
    }

    public int getQuestionCount() {
        return 0;
    }

    public int getAccuracy() {
        return 0;
    }

    public boolean getDetails() {
        return false;
    }
}
