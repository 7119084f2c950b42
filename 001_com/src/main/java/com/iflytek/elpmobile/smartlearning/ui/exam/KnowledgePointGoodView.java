package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import android.app.Activity;

public class KnowledgePointGoodView extends LinearLayout {
    public KnowledgePointGoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowledgePointGoodView(Activity arg0) {
        super(arg0);
    }


    public void showPanel() {
    }

    public void setListener(SingleSubjectExamReportFragment arg0) {
    }

    public void showActionButton() {
    }
}
