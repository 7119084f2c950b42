package com.iflytek.elpmobile.smartlearning.common.model;

/** A subject: its code and its name. */
public class SubjectInfo {
    private String subjectId;
    private String subjectName;

    public SubjectInfo() {
    }

    public SubjectInfo(String subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
