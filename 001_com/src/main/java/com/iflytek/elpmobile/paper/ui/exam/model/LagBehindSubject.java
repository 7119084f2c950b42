package com.iflytek.elpmobile.paper.ui.exam.model;

public class LagBehindSubject {

    private int score;
    private String subjectAnalysis;
    private String subjectLevel;
    private String subjectName;

    public int getScore() {
        return score;
    }

    public String getSubjectAnalysis() {
        return subjectAnalysis;
    }

    public String getSubjectLevel() {
        return subjectLevel;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setScore(Float arg0) {
        this.score = arg0;
    }

    public void setScore(int arg0) {
        this.score = arg0;
    }

    public void setSubjectAnalysis(String arg0) {
        this.subjectAnalysis = arg0;
    }

    public void setSubjectLevel(String arg0) {
        this.subjectLevel = arg0;
    }

    public void setSubjectName(String arg0) {
        this.subjectName = arg0;
    }
}
