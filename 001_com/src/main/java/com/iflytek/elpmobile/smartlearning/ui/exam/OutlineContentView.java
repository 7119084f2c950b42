package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.widget.LinearLayout;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamOutline;

public class OutlineContentView extends LinearLayout {
    public OutlineContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlineContentView(ExamOutlineView arg0, Context arg1) {
        super(arg1);
    }

    public void setOutline(ExamOutline arg0) {
    }
}
