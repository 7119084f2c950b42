package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import android.app.Activity;

public class KnowledgePointBadView extends LinearLayout {
    public KnowledgePointBadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowledgePointBadView(Activity arg0) {
        super(arg0);
    }


    public void showPanel() {
    }

    public void setListener(SingleSubjectExamReportFragment arg0) {
    }

    public void showActionButton() {
    }
    public void bindFirstLevel(Object arg0) {
    }

    public void bindSecondLevel(Object arg0) {
    }

    public void bindThirdLevel(Object arg0) {
    }
}
