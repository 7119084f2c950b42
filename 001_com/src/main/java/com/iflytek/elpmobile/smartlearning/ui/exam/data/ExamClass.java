package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamClass {
    public Object getClassId() {
        return null;
    }

    public Object getClassName() {
        return null;
    }
}
