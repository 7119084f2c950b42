package com.iflytek.elpmobile.smartlearning.ui;

public class ExamGroupClickListener {
    public ExamGroupClickListener(ExamActivity arg0) {
    }
}
