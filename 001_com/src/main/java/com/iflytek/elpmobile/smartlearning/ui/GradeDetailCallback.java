package com.iflytek.elpmobile.smartlearning.ui;

public class GradeDetailCallback {
    public GradeDetailCallback(SubjGradeDetailActivity arg0) {
    }
}
