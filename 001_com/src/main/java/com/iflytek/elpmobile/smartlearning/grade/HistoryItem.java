package com.iflytek.elpmobile.smartlearning.grade;

public class HistoryItem {
    private String topicSetId;
    private float scoreRate;
    private String label;
    private float rate;

    public String getTopicSetId() {
        return topicSetId;
    }

    public float getScoreRate() {
        return scoreRate;
    }

    public String getLabel() {
        return label;
    }

    public float getRate() {
        return rate;
    }
}
