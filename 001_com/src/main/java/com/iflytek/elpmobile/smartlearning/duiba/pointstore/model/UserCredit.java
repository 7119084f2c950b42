package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class UserCredit {
    private String name;
    private int credits;
    private int score;
    private boolean badge;

    public UserCredit(String name, int credits, int score, boolean badge) {
        this.name = name;
        this.credits = credits;
        this.score = score;
        this.badge = badge;
    }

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
