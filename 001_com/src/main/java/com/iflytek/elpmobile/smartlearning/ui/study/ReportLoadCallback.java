package com.iflytek.elpmobile.smartlearning.ui.study;

public class ReportLoadCallback {
    public ReportLoadCallback(ReportActivity arg0) {
    }
}
