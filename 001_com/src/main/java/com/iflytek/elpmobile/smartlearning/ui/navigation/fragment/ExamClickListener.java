package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

public class ExamClickListener {
    public ExamClickListener(MainEnterFragment arg0) {
    }
}
