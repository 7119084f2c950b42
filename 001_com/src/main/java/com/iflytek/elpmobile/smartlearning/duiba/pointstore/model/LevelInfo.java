package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class LevelInfo {
    public boolean getUserCredit() {
        return false;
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
