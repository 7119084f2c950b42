package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class InfoReportCallback {
    public InfoReportCallback(StudyTaskView arg0, String[] arg1) {
    }
}
