package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import java.util.List;

import android.app.Activity;

public class ExamGuideView extends LinearLayout {
    public ExamGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamGuideView(Activity arg0) {
        super(arg0);
    }

    public void setOnSubjectChangeListener(SubjectChangeListener arg0) {
    }



    public void setSubjectChangeListener(SubjectChangeListener arg0) {
    }
    public void setSubjects(List<SSubjectInfor> arg0, String arg1) {
    }

    public void bindSubjects(List<SSubjectInfor> arg0, String arg1) {
    }
}
