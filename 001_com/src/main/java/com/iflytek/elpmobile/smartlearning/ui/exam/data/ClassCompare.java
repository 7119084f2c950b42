package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ClassCompare {
    public void setClassId(String arg0) {
    }

    public void setClassName(String arg0) {
    }

    public void setScore(String arg0) {
    }

    public String getClassId() {
        return null;
    }
}
