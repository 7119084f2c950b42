package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class UserScoreInfo {
    public String getName() {
        return null;
    }

    public int getPoints() {
        return 0;
    }

    public boolean isVip() {
        return false;
    }
}
