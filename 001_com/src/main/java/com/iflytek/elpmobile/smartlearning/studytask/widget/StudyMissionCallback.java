package com.iflytek.elpmobile.smartlearning.studytask.widget;

import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.studytask.core.MissionListData;

/** The task lists (beginner and daily): both tabs are filled and the host is told. */
public class StudyMissionCallback implements NetworkCallback {

    private final StudyTaskView view;
    private final boolean refresh;

    public StudyMissionCallback(StudyTaskView view, boolean refresh) {
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object result) {
        view.loadingView.setVisibility(View.GONE);
        MissionListData data = result == null ? null : MissionListData.parse(result.toString());
        if (data == null) {
            Log.e("StudyTaskView", "getStudyMissionList: unreadable reply");
            return;
        }
        StudyTaskView.updateBeginnerListData(view, data);
        StudyTaskView.updateDailyListData(view, data);
        if (view.listener != null) {
            view.listener.onTaskListLoaded(view.beginnerItems.isEmpty() && view.dailyItems.isEmpty());
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        view.loadingView.setVisibility(View.GONE);
        Log.e("StudyTaskView", "getStudyMissionList failed: " + errorCode + " " + errorInfo);
    }
}
