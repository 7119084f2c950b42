package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * The task list reply. Profile items the user has set but the server does not count yet are
 * reported first (then the list is loaded again); otherwise the list is shown.
 */
public class MissionListCallback implements NetworkCallback {

    private final StudyTaskActivity activity;
    private final boolean refreshing;

    public MissionListCallback(StudyTaskActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        String json = String.valueOf(result);
        try {
            String[] changed = StudyTaskActivity.collectChangedUserInfo(json);
            if (changed.length > 0 && !refreshing) {
                StudyTaskActivity.submitUserInfoMissions(activity, changed);
            } else {
                StudyTaskActivity.showMissionList(activity, json);
            }
        } catch (Exception e) {
            onFailed(-1, "数据获取失败");
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo == null ? "数据获取失败" : errorInfo, 2000);
    }
}
