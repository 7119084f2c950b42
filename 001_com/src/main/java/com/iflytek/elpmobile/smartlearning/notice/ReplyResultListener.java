package com.iflytek.elpmobile.smartlearning.notice;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

/** The answer to a comment sent from the notice toolbar: the posted comment, or the failure. */
public class ReplyResultListener implements NetworkCallbacks.SuccessListener {

    private final NoticeToolbarView toolbar;

    public ReplyResultListener(NoticeToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onSuccess(Object result) {
        NoticePostInfo post = result == null ? null : NoticePostInfo.getNoticePostFormJson(result.toString());
        toolbar.onSendSuccess(post);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        toolbar.onSendFailure(errorCode, errorMsg);
    }
}
