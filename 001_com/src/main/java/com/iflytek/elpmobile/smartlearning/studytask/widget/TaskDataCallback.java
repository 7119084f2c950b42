package com.iflytek.elpmobile.smartlearning.studytask.widget;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONObject;

/**
 * The user's task state ({"personalInfoState": "avatar,gender,..."}): profile items set here but
 * not yet counted are reported first; then the task lists are loaded.
 */
public class TaskDataCallback implements NetworkCallback {

    private final StudyTaskView view;

    public TaskDataCallback(StudyTaskView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        String state = "";
        try {
            state = new JSONObject(String.valueOf(result)).optString("personalInfoState");
        } catch (Exception e) {
            // nothing to report then
        }
        String[] newlyFinished = StudyTaskView.getNewlyFinishedInfo(state);
        if (newlyFinished.length > 0) {
            StudyTaskView.reportPersonalInfo(view, newlyFinished);
        } else {
            StudyTaskView.getStudyMissionList(view, false);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        StudyTaskView.getStudyMissionList(view, false);
    }
}
