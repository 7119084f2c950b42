package com.iflytek.elpmobile.smartlearning.grade;

public class HistoryItem {
    public Object getTopicSetId() {
        return null;
    }

    public int getScoreRate() {
        return 0;
    }

    public Object getLabel() {
        return null;
    }

    public Object getRate() {
        return null;
    }
}
