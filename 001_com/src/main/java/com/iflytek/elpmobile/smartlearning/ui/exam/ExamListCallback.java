package com.iflytek.elpmobile.smartlearning.ui.exam;

public class ExamListCallback {
    public ExamListCallback(ExamFragment arg0) {
    }
}
