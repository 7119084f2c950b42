package com.iflytek.elpmobile.pocket.ui.model;

public class CoinInfo {
    private long createTime;
    private String description;
    private String scoreChange;

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getScoreChange() {
        return scoreChange;
    }
}
