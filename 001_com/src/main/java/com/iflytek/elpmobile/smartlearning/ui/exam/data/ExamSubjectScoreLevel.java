package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamSubjectScoreLevel {
    private float fullScore;
    private float excellentScore;
    private String subjectName;
    private float score;
    private float goodScore;
    private float passScore;

    public void setFullScore(float arg0) {
        this.fullScore = arg0;
    }

    public void setExcellentScore(float arg0) {
        this.excellentScore = arg0;
    }

    public void setSubjectName(String arg0) {
        this.subjectName = arg0;
    }

    public void setScore(float arg0) {
        this.score = arg0;
    }

    public void setGoodScore(float arg0) {
        this.goodScore = arg0;
    }

    public void setPassScore(float arg0) {
        this.passScore = arg0;
    }

    public float getFullScore() {
        return fullScore;
    }

    public float getExcellentScore() {
        return excellentScore;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public float getScore() {
        return score;
    }

    public float getGoodScore() {
        return goodScore;
    }

    public float getPassScore() {
        return passScore;
    }
}
