package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class UserScoreInfo {
    private String name;
    private int points;
    private boolean vip;

    public UserScoreInfo(String name, int points, boolean vip) {
        this.name = name;
        this.points = points;
        this.vip = vip;
    }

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
