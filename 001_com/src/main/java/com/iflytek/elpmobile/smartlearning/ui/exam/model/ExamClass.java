package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class ExamClass {
    public String getName() {
        return null;
    }
}
