package com.iflytek.elpmobile.smartlearning.guess.bean;

public class GuessExamInfo {
    public String getExamName() {
        return null;
    }

    public boolean hasNotice() {
        return false;
    }

    public String getExamId() {
        return null;
    }

    public float getMyTotalScore() {
        return 0;
    }
}
