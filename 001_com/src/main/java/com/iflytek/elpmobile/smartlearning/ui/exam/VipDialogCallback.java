package com.iflytek.elpmobile.smartlearning.ui.exam;

public class VipDialogCallback {
    public VipDialogCallback(ExamFragment arg0) {
    }
}
