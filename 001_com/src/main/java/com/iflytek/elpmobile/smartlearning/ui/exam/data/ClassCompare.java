package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ClassCompare {
    private String classId;
    private String className;
    private String score;

    public void setClassId(String arg0) {
        this.classId = arg0;
    }

    public void setClassName(String arg0) {
        this.className = arg0;
    }

    public void setScore(String arg0) {
        this.score = arg0;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getScore() {
        return score;
    }
}
