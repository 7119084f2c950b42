package com.iflytek.elpmobile.smartlearning.ui;

public class ExamScrollListener {
    public ExamScrollListener(ExamActivity arg0) {
    }
}
