package com.iflytek.elpmobile.paper.ui.exam.model;

/**
 * A subject in which the student lags behind: name, score, level and the analysis text.
 */
public class LagBehindSubject {

    private float score;
    private String subjectAnalysis;
    private String subjectLevel;
    private String subjectName;

    public float getScore() {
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

    public void setScore(float score) {
        this.score = score;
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
