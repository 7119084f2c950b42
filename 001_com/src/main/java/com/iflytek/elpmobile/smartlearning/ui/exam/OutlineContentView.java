package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamOutline;

public class OutlineContentView {
    public OutlineContentView(ExamOutlineView arg0, Context arg1) {
    }

    public void setOutline(ExamOutline arg0) {
    }
}
