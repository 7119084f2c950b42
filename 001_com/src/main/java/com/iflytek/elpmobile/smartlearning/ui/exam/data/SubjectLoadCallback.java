package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.List;

public interface SubjectLoadCallback {
    void onSubjectsLoaded(List<TSubjectInfor> exams);
    void onSubjectsLoadFailed();
}
