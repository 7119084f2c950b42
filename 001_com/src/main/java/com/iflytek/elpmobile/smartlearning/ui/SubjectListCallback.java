package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;

/** All of the user's exams (each with its subjects' scores) for the exam list, until its first page is in. */
public class SubjectListCallback implements NetworkCallback {

    private final ExamActivity activity;

    public SubjectListCallback(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loading = false;
        // The whole list shows only until the first page is in: the pages hold the same exams.
        if (activity.subjects == null) {
            ExamActivity.onExamsLoaded(activity, SubjectInfoParser.parseSubjectInfos(String.valueOf(result)));
        }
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
