package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/** The newly set profile items were reported: the task list is loaded again (either way). */
public class UserInfoMissionCallback implements NetworkCallback {

    private final StudyTaskActivity activity;
    private final String[] fields;

    public UserInfoMissionCallback(StudyTaskActivity activity, String[] fields) {
        this.activity = activity;
        this.fields = fields;
    }

    @Override
    public void onSuccess(Object result) {
        if (!activity.isFinishing()) {
            activity.loadStudyMissionList(true);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (!activity.isFinishing()) {
            activity.loadStudyMissionList(true);
        }
    }
}
