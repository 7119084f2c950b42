package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ReportCallback {
    public ReportCallback(ImproveScoreFragment arg0, byte arg1) {
    }
}
