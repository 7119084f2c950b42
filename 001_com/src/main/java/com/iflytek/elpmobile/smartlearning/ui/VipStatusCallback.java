package com.iflytek.elpmobile.smartlearning.ui;

public class VipStatusCallback {
    public VipStatusCallback(ExamActivity arg0) {
    }
}
