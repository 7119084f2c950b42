package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class LevelInfo {
    private UserCredit userCredit;
    private int level;
    private int pointsToNextLevel;
    private int levelPoints;

    public LevelInfo(UserCredit userCredit, int level, int pointsToNextLevel, int levelPoints) {
        this.userCredit = userCredit;
        this.level = level;
        this.pointsToNextLevel = pointsToNextLevel;
        this.levelPoints = levelPoints;
    }

    public UserCredit getUserCredit() {
        return userCredit;
    }

    public int getLevel() {
        return level;
    }

    public int getPointsToNextLevel() {
        return pointsToNextLevel;
    }

    public int getLevelPoints() {
        return levelPoints;
    }
}
