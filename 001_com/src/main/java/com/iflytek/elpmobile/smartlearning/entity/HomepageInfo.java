package com.iflytek.elpmobile.smartlearning.entity;

public class HomepageInfo {
    public String getUserName() {
        return null;
    }

    public String getSchoolName() {
        return null;
    }

    public boolean isFollowVisible() {
        return false;
    }

    public Object getAvatar() {
        return null;
    }

    public int getLevel() {
        return 0;
    }

    public String getMedal() {
        return null;
    }

    public Object getSignCount() {
        return null;
    }

    public Object getPropCount() {
        return null;
    }

    public int getFirstBarValue() {
        return 0;
    }

    public int getSecondBarValue() {
        return 0;
    }

    public int getFishCount() {
        return 0;
    }
}
