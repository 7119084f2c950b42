package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.List;

public class ExamSubjectSummary {
    private List<ExamHowToDoItem> items;
    private String analysis;
    private String headline;

    public void setItems(List<ExamHowToDoItem> arg0) {
        this.items = arg0;
    }

    public void setAnalysis(String arg0) {
        this.analysis = arg0;
    }

    public void setHeadline(String arg0) {
        this.headline = arg0;
    }

    public List<ExamHowToDoItem> getItems() {
        return items;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getHeadline() {
        return headline;
    }
}
