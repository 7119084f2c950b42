package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class ScoreDetail {
    public Object getVipStatus() {
        return null;
    }

    public Object getAccount() {
        return null;
    }

    public UserScoreInfo getUserScoreInfo() {
        return null;
    }

    public int getLevel() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public int getMaxProgress() {
        return 0;
    }
}
