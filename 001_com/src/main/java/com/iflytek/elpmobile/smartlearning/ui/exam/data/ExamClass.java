package com.iflytek.elpmobile.smartlearning.ui.exam.data;

/** A class that sat the exam. */
public class ExamClass {
    private String classId;
    private String className;

    public ExamClass(String classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
