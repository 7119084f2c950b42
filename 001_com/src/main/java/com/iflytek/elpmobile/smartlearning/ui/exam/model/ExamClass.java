package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class ExamClass {
    public Object getName() {
        return null;
    }
}
