package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.ArrayList;

public class ExamScoreLevel {
    private ArrayList<ExamSubjectScoreLevel> subjectScoreLevels;
    private String title;
    private String suggestion;

    public void setSubjectScoreLevels(ArrayList<ExamSubjectScoreLevel> arg0) {
        this.subjectScoreLevels = arg0;
    }

    public void setTitle(String arg0) {
        this.title = arg0;
    }

    public void setSuggestion(String arg0) {
        this.suggestion = arg0;
    }

    public ArrayList<ExamSubjectScoreLevel> getSubjectScoreLevels() {
        return subjectScoreLevels;
    }

    public String getTitle() {
        return title;
    }

    public String getSuggestion() {
        return suggestion;
    }
}
