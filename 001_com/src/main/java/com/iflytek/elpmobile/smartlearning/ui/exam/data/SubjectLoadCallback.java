package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.study.entities.TSubjectInfor;

import java.util.List;

/** Told the exams (subjects) a screen can show, or that loading them failed. */
public interface SubjectLoadCallback {
    void onSubjectsLoaded(List<TSubjectInfor> exams);

    void onSubjectsLoadFailed();
}
