package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import android.app.Activity;

public class ExamPopWindow extends LinearLayout {
    public ExamPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamPopWindow(Activity arg0) {
        super(arg0);
    }

    public ExamPopWindow(ExamReportBaseActivity arg0) {
        super(arg0);
    }

    public void setLabelClickListener(ExamReportBaseFragment arg0) {
    }


    public void addLabel(String arg0, int arg1) {
    }




    public void setSelectedIndex(int arg0) {
    }

    public void setLabelClickListener(ExamReportBaseActivity arg0) {
    }
}
