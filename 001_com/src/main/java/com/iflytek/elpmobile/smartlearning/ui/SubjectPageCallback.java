package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;

/** A page of the user's exams (each with its subjects' scores) for the exam list. */
public class SubjectPageCallback implements NetworkCallback {

    private final ExamActivity activity;

    public SubjectPageCallback(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loading = false;
        if (activity.page == 1) {
            activity.subjects = null; // the first page replaces the list (the whole list if it came first)
        }
        ExamActivity.onExamsLoaded(activity, SubjectInfoParser.parseSubjectInfos(String.valueOf(result)));
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loading = false;
        ExamActivity.onExamsLoadFailed(activity, errorCode);
    }
}
