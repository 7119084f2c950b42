package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;

/** The student's exams (a JSON list): the report page shows them; a failure closes it with the reason. */
public class ExamListCallback implements NetworkCallback {
    private final ExamFragment fragment;

    public ExamListCallback(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        fragment.onDataFailure(errorInfo);
    }

    @Override
    public void onSuccess(Object result) {
        fragment.onDataSuccess(SubjectInfoParser.parseSubjectInfos(String.valueOf(result)));
    }
}
