package com.iflytek.elpmobile.smartlearning.studytask.sign;

public class SignInfo {
    public Object getContinuousDays() {
        return null;
    }

    public Object getDays() {
        return null;
    }

    public Object getTodayIndex() {
        return null;
    }
}
