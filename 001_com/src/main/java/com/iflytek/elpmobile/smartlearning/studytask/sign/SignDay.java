package com.iflytek.elpmobile.smartlearning.studytask.sign;

/** One day of the sign-in week: whether it is signed, its number and its title (e.g. the points). */
public class SignDay {
    private boolean signed;
    private int count;
    private String title;

    public boolean isSigned() {
        return signed;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
