package com.iflytek.elpmobile.smartlearning.grade;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;

/** The user's exams (each with its subjects' scores) for the grade page. */
public class SubjectListCallback implements NetworkCallback {
    private final GradeView view;

    public SubjectListCallback(GradeView view) {
        this.view = view;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        GradeView.showLoadError(view);
    }

    @Override
    public void onSuccess(Object result) {
        GradeView.showSubjects(view, SubjectInfoParser.parseSubjectInfos(String.valueOf(result)));
    }
}
