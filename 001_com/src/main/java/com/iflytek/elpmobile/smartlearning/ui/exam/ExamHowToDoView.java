package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import java.util.List;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectSummary;

public class ExamHowToDoView {
    public ExamHowToDoView(Activity arg0) {
    }

    public void setOnSubjectChangeListener(SubjectChangeListener arg0) {
    }

    public void setSubjectSummary(ExamSubjectSummary arg0) {
    }

    public void setListener(AllSubjectsExamReportFragment arg0) {
    }

    public void showPanel() {
    }

    public void hidePanel() {
    }

    public void showActionButton() {
    }
    public void setSubjectInfoList(List<SSubjectInfor> arg0) {
    }
}
