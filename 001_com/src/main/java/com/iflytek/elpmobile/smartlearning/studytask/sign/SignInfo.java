package com.iflytek.elpmobile.smartlearning.studytask.sign;

import java.util.ArrayList;

/** The sign-in state: days signed in a row, the eight days shown and which of them is today. */
public class SignInfo {
    private int continuousDays;
    private ArrayList<SignDay> days = new ArrayList<SignDay>();
    private int todayIndex;

    public int getContinuousDays() {
        return continuousDays;
    }

    public ArrayList<SignDay> getDays() {
        return days == null ? new ArrayList<SignDay>() : days;
    }

    public int getTodayIndex() {
        return Math.max(0, Math.min(7, todayIndex));
    }

    @Override
    public String toString() {
        return "SignInfo[continuousDays=" + continuousDays + ", todayIndex=" + todayIndex + "]";
    }
}
