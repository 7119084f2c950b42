package com.iflytek.elpmobile.pocket.ui.model;

public class MarkingRecord {
    private int status;
    private int score;
    private long createTime;
    private String id;

    public int getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }
}
