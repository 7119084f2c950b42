package com.iflytek.elpmobile.smartlearning.ui;

public class SubjectListCallback {
    public SubjectListCallback(ExamActivity arg0) {
    }
}
