package com.iflytek.elpmobile.smartlearning.ui.exam;

public class HidePopRunnable2 {
    public HidePopRunnable2(ExamReportBaseFragment arg0) {
    }
}
