package com.iflytek.elpmobile.smartlearning.grade;

public class HistoryItem {
    public String getTopicSetId() {
        return null;
    }

    public int getScoreRate() {
        return 0;
    }

    public String getLabel() {
        return null;
    }

    public float getRate() {
        return 0;
    }
}
