package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class ScoreDetail {
    private Object vipStatus;
    private Object account;
    private UserScoreInfo userScoreInfo;
    private int level;
    private int progress;
    private int maxProgress;

    public Object getVipStatus() {
        return vipStatus;
    }

    public Object getAccount() {
        return account;
    }

    public UserScoreInfo getUserScoreInfo() {
        return userScoreInfo;
    }

    public int getLevel() {
        return level;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
