package com.iflytek.elpmobile.smartlearning.guess.bean;

public class GuessExamInfo {
    private String examName;
    private boolean notice;
    private String examId;
    private float myTotalScore;

    public String getExamName() {
        return examName;
    }

    public boolean hasNotice() {
        return notice;
    }

    public String getExamId() {
        return examId;
    }

    public float getMyTotalScore() {
        return myTotalScore;
    }
}
