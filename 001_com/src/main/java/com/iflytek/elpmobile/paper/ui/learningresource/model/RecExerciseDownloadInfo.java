package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class RecExerciseDownloadInfo {

    private String subjectCode;

    public String getSubjectCode() {
        return subjectCode;
    }
}
