package com.iflytek.elpmobile.smartlearning.common.model;

public class SubjectInfo {
    public Object getSubjectId() {
        return null;
    }

    public Object getSubjectName() {
        return null;
    }
}
