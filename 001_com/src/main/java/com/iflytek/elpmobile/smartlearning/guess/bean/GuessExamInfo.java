package com.iflytek.elpmobile.smartlearning.guess.bean;

/**
 * The exam the score guessing is about: its id and name, whether guess messages wait, and the
 * student's own total score.
 */
public class GuessExamInfo {
    private String examName;
    private boolean notice;
    private String examId;
    private float myTotalScore;

    public GuessExamInfo() {
    }

    public GuessExamInfo(String examId, String examName, boolean notice, float myTotalScore) {
        this.examId = examId;
        this.examName = examName;
        this.notice = notice;
        this.myTotalScore = myTotalScore;
    }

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
