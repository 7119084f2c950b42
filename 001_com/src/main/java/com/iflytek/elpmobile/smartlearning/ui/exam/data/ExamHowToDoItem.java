package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamHowToDoItem {
    private float score;
    private String suggestion;
    private String subjectName;

    public void setScore(float arg0) {
        this.score = arg0;
    }

    public void setSuggestion(String arg0) {
        this.suggestion = arg0;
    }

    public void setSubjectName(String arg0) {
        this.subjectName = arg0;
    }

    public float getScore() {
        return score;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
