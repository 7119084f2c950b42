package com.iflytek.elpmobile.smartlearning.ui.exam;

public class SubjectClickListener {
    public SubjectClickListener(ExamGuideNavigateView arg0, int arg1) {
    }
}
