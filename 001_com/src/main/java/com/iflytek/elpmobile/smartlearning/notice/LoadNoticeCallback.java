package com.iflytek.elpmobile.smartlearning.notice;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * The notice that a push opened by id: once it is there the detail screen is built; when it can't
 * be had the screen says so and closes.
 */
public class LoadNoticeCallback implements NetworkCallbacks.SuccessListener {

    private final NoticeDetailActivity activity;

    public LoadNoticeCallback(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        NoticeInfo notice = null;
        try {
            notice = result == null ? null : new Gson().fromJson(result.toString(), NoticeInfo.class);
        } catch (Exception e) {
            notice = null;
        }
        if (notice == null || notice.getId() == null) {
            onFailed(-1, "消息不存在或已删除");
            return;
        }
        activity.notice = notice;
        activity.initViews();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        CustomToast.showToast(activity, errorMsg, 2000);
        activity.finish();
    }
}
