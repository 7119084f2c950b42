package com.iflytek.elpmobile.smartlearning.ui;

public class SubjectCodeCallback {
    public SubjectCodeCallback(SubjGradeDetailActivity arg0) {
    }
}
