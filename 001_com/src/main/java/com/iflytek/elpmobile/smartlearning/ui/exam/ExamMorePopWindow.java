package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.support.v4.app.FragmentActivity;

import android.view.View;

public class ExamMorePopWindow {
    public ExamMorePopWindow(FragmentActivity arg0, View arg1) {
    }

    public void setListener(ExamFragment arg0) {
    }

    public void show() {
    }
}
