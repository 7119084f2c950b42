package com.iflytek.elpmobile.smartlearning.notice;

import com.iflytek.elpmobile.framework.network.callback.ResponseCallback;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/** The answer to a report of a notice: the dialog closes on success, the user is told either way. */
public class AccuseResponseCallback implements ResponseCallback {

    private final NoticeBaseListPage.NoticeListAdapter adapter;
    private final AccuseDialog dialog;
    private final String type;
    private final NoticeInfo info;

    public AccuseResponseCallback(NoticeBaseListPage.NoticeListAdapter adapter, AccuseDialog dialog, String type,
                                  NoticeInfo info) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.type = type;
        this.info = info;
    }

    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
        CustomToast.showToast(dialog.getContext(), "举报成功", 2000);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        CustomToast.showToast(dialog.getContext(), errorMsg, 2000);
    }
}
