package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import android.app.Activity;

public class KnowledgePointBadDetailView extends LinearLayout {
    public KnowledgePointBadDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowledgePointBadDetailView(Activity arg0) {
        super(arg0);
    }


    public void showPanel() {
    }

    public void setListener(SingleSubjectExamReportFragment arg0) {
    }

    public void showActionButton() {
    }
    public void bindData(Object arg0) {
    }
}
