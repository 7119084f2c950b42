package com.iflytek.elpmobile.smartlearning.ui.study;

public class ReportModelCallback {
    public ReportModelCallback(ReportActivity arg0) {
    }
}
