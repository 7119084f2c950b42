package com.iflytek.elpmobile.smartlearning.common.model;

public class SubjectInfo {
    private String subjectId;
    private String subjectName;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
