package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class UserCredit {
    public String getName() {
        return null;
    }

    public int getCredits() {
        return 0;
    }

    public int getScore() {
        return 0;
    }

    public boolean hasBadge() {
        return false;
    }
}
