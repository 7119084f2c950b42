package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class RecExerciseDownloadInfo {

    private Object subjectCode;

    public Object getSubjectCode() {
        return subjectCode;
    }
}
