package com.iflytek.elpmobile.smartlearning.ui.exam;

public class ExamPageChangeListener {
    public ExamPageChangeListener(ExamFragment arg0) {
    }
}
