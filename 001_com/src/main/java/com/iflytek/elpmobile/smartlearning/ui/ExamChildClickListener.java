package com.iflytek.elpmobile.smartlearning.ui;

public class ExamChildClickListener {
    public ExamChildClickListener(ExamActivity arg0) {
    }
}
