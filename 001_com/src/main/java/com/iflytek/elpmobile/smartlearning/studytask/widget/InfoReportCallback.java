package com.iflytek.elpmobile.smartlearning.studytask.widget;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/** The newly set profile items were reported: the task lists are loaded (either way). */
public class InfoReportCallback implements NetworkCallback {

    private final StudyTaskView view;
    private final String[] infoTypes;

    public InfoReportCallback(StudyTaskView view, String[] infoTypes) {
        this.view = view;
        this.infoTypes = infoTypes;
    }

    @Override
    public void onSuccess(Object result) {
        StudyTaskView.getStudyMissionList(view, true);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        StudyTaskView.getStudyMissionList(view, true);
    }
}
