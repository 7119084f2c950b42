package com.iflytek.elpmobile.smartlearning.ui.exam;

public interface SubjectChangeListener {
    void onSubjectChange(String currentSubject);
}
