package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import java.util.List;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectSummary;

public class ExamHowToDoView extends LinearLayout {
    public ExamHowToDoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamHowToDoView(Activity arg0) {
        super(arg0);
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
