package com.iflytek.elpmobile.smartlearning.grade;

public class HistoryItem {
    private String topicSetId;
    private int scoreRate;
    private String label;
    private float rate;

    public String getTopicSetId() {
        return topicSetId;
    }

    public int getScoreRate() {
        return scoreRate;
    }

    public String getLabel() {
        return label;
    }

    public float getRate() {
        return rate;
    }
}
