package com.iflytek.elpmobile.smartlearning.notice;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/** The answer to a like of the notice on the detail screen (the screen shows it at once). */
public class SendLikeCallback implements NetworkCallbacks.SuccessListener {

    private final NoticeDetailActivity activity;
    private final NoticeInfo notice;

    public SendLikeCallback(NoticeDetailActivity activity, NoticeInfo notice) {
        this.activity = activity;
        this.notice = notice;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (!activity.isFinishing()) {
            CustomToast.showToast(activity, notice.isLike() ? "点赞失败" : "取消点赞失败", 2000);
        }
    }
}
