package com.iflytek.elpmobile.smartlearning.entity;

public class HomepageInfo {
    public Object getUserName() {
        return null;
    }

    public Object getSchoolName() {
        return null;
    }

    public boolean isFollowVisible() {
        return false;
    }

    public Object getAvatar() {
        return null;
    }

    public Object getLevel() {
        return null;
    }

    public Object getMedal() {
        return null;
    }

    public Object getSignCount() {
        return null;
    }

    public Object getPropCount() {
        return null;
    }

    public Object getFirstBarValue() {
        return null;
    }

    public Object getSecondBarValue() {
        return null;
    }

    public int getFishCount() {
        return 0;
    }
}
