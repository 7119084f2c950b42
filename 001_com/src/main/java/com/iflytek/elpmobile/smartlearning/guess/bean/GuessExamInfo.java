package com.iflytek.elpmobile.smartlearning.guess.bean;

public class GuessExamInfo {
    public Object getExamName() {
        return null;
    }

    public boolean hasNotice() {
        return false;
    }

    public Object getExamId() {
        return null;
    }

    public Object getMyTotalScore() {
        return null;
    }
}
