package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamClass {
    private Object classId;
    private Object className;

    public Object getClassId() {
        return classId;
    }

    public Object getClassName() {
        return className;
    }
}
