package com.iflytek.elpmobile.smartlearning.studytask.sign;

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
        return title;
    }
}
