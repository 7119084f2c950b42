package com.iflytek.elpmobile.smartlearning.entity;

public class HomepageInfo {
    private String userName;
    private String schoolName;
    private boolean followVisible;
    private String avatar;
    private int level;
    private String medal;
    private int signCount;
    private int propCount;
    private int firstBarValue;
    private int secondBarValue;
    private int fishCount;

    public String getUserName() {
        return userName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public boolean isFollowVisible() {
        return followVisible;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getMedal() {
        return medal;
    }

    public int getSignCount() {
        return signCount;
    }

    public int getPropCount() {
        return propCount;
    }

    public int getFirstBarValue() {
        return firstBarValue;
    }

    public int getSecondBarValue() {
        return secondBarValue;
    }

    public int getFishCount() {
        return fishCount;
    }
}
