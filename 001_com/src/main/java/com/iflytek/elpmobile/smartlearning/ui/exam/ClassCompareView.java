package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ClassCompare;
import java.util.ArrayList;

public class ClassCompareView extends LinearLayout {
    public ClassCompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassCompareView(Activity arg0) {
        super(arg0);
    }

    public void setClassCompares(ArrayList<ClassCompare> arg0, int arg1) {
    }


    public void setListener(AllSubjectsExamReportFragment arg0) {
    }

    public void showPanel() {
    }

    public void hidePanel() {
    }


    public void showActionButton() {
    }
}
