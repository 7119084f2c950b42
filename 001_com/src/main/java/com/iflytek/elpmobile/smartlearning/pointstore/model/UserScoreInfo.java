package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class UserScoreInfo {
    private String name;
    private int points;
    private boolean vip;

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public boolean isVip() {
        return vip;
    }
}
