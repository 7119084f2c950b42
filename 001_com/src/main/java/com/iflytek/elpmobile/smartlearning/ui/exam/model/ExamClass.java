package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class ExamClass {
    private String name;

    public String getName() {
        return name;
    }
}
