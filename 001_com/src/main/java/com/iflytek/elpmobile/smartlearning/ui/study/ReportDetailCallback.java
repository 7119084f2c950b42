package com.iflytek.elpmobile.smartlearning.ui.study;

public class ReportDetailCallback {
    public ReportDetailCallback(ReportActivity arg0) {
    }
}
