package com.iflytek.elpmobile.smartlearning.studytask.sign;

public class SignDay {
    public boolean isSigned() {
        return false;
    }

    public int getCount() {
        return 0;
    }

    public String getTitle() {
        return null;
    }
}
