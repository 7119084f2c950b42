package com.iflytek.elpmobile.smartlearning.ui.homework;

import com.iflytek.elpmobile.smartlearning.common.model.SubjectInfo;

import java.util.List;

/** Told the subjects that have homework (see HomeworkQueryManager.querySubjects). */
public interface SubjectsQueryCallback {
    void onQueryHomeworkSubjectsSuc(List<SubjectInfo> subjects);

    void onQueryHomeworkSubjectsFailed(int errorCode, String msg);
}
