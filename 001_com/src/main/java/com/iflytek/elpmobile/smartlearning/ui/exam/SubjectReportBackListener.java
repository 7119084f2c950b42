package com.iflytek.elpmobile.smartlearning.ui.exam;

public class SubjectReportBackListener {
    public SubjectReportBackListener(SingleSubjectExamReportActivity arg0) {
    }
}
