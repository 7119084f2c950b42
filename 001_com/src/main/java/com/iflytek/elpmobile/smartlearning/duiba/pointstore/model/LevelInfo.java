package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class LevelInfo {
    public UserCredit getUserCredit() {
        return null;
    }

    public int getLevel() {
        return 0;
    }

    public int getPointsToNextLevel() {
        return 0;
    }

    public int getLevelPoints() {
        return 0;
    }
}
