package com.iflytek.elpmobile.smartlearning.studytask.sign;

public class SignInfo {
    private Object continuousDays;
    private Object days;
    private Object todayIndex;

    public Object getContinuousDays() {
        return continuousDays;
    }

    public Object getDays() {
        return days;
    }

    public Object getTodayIndex() {
        return todayIndex;
    }
}
