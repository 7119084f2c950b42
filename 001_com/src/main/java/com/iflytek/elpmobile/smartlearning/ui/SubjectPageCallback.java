package com.iflytek.elpmobile.smartlearning.ui;

public class SubjectPageCallback {
    public SubjectPageCallback(ExamActivity arg0) {
    }
}
