package com.iflytek.elpmobile.smartlearning.ui.exam;

public class ClassTabClickListener {
    public ClassTabClickListener(ExamClassNavigateView arg0, int arg1) {
    }
}
