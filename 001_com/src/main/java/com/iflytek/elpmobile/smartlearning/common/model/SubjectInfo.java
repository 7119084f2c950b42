package com.iflytek.elpmobile.smartlearning.common.model;

public class SubjectInfo {
    public String getSubjectId() {
        return null;
    }

    public String getSubjectName() {
        return null;
    }
}
