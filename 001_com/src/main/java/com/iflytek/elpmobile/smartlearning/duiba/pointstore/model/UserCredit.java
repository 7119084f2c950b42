package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class UserCredit {
    public Object getName() {
        return null;
    }

    public Object getCredits() {
        return null;
    }

    public Object getScore() {
        return null;
    }

    public boolean hasBadge() {
        return false;
    }
}
