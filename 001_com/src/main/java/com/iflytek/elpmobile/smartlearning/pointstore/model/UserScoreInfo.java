package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class UserScoreInfo {
    public Object getName() {
        return null;
    }

    public Object getPoints() {
        return null;
    }

    public boolean isVip() {
        return false;
    }
}
