package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class UserCredit {
    private String name;
    private int credits;
    private int score;
    private boolean badge;

    public String getName() {
        return name;
    }

    public int getCredits() {
        return credits;
    }

    public int getScore() {
        return score;
    }

    public boolean hasBadge() {
        return badge;
    }
}
