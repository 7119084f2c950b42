package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.List;

public class ExamSubjectSummary {
    public void setItems(List<ExamHowToDoItem> arg0) {
    }

    public void setAnalysis(String arg0) {
    }

    public void setHeadline(String arg0) {
    }
}
