package com.iflytek.elpmobile.smartlearning.studytask;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.studytask.sign.SignInfo;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import org.json.JSONObject;

/**
 * Today's sign-in state ({"isSign": b, "signInfo": {...}}): shown in the sign view, then the task
 * list is loaded.
 */
public class SignStatusCallback implements NetworkCallback {

    private final StudyTaskActivity activity;
    private final boolean refreshing;

    public SignStatusCallback(StudyTaskActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(String.valueOf(result));
            UserInfo.getInstance().hasSignedToday = reply.optBoolean("isSign", UserInfo.getInstance().hasSignedToday);
            JSONObject info = reply.optJSONObject("signInfo");
            if (info != null) {
                activity.signInfo = new Gson().fromJson(info.toString(), SignInfo.class);
                StudyTaskActivity.applySignInfo(activity, activity.signInfo);
            }
        } catch (Exception e) {
            // the sign view keeps its state; the tasks still load
        }
        activity.loadStudyMissionList(refreshing);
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
