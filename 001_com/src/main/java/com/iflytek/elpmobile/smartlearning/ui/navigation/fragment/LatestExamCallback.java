package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;

import java.util.List;

/** The student's latest exam (the first of the exam list): the new-exam mark shows while its report is unread. */
public class LatestExamCallback implements NetworkCallback {
    private final MainEnterFragment fragment;

    public LatestExamCallback(MainEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
        List<TSubjectInfor> exams = SubjectInfoParser.parseSubjectInfos(String.valueOf(result));
        if (exams.size() > 0) {
            fragment.mLatestExamId = exams.get(0).getExamId();
            fragment.updateNewExamView();
        }
    }
}
