package com.iflytek.elpmobile.smartlearning.ui.exam;

public class MarkingTracePrixCallback {
    public MarkingTracePrixCallback(ExamFragment arg0) {
    }
}
