package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.study.entities.WeekStudyNavigationInfo;

/**
 * The week practice list: parsed into the screen's list, which its handler then shows (1), or
 * the empty hint when there is none (0). A failure hands its error code on (2).
 */
public class WeekNavigationCallback implements NetworkCallback {
    private final WeekStudyNavigationActivity activity;

    public WeekNavigationCallback(WeekStudyNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        Message.obtain(activity.messageHandler, 2, errorCode, 0).sendToTarget();
    }

    @Override
    public void onSuccess(Object result) {
        activity.weekList = WeekStudyNavigationInfo.parserListFormJson(String.valueOf(result));
        boolean empty = activity.weekList == null || activity.weekList.isEmpty();
        activity.messageHandler.sendEmptyMessage(empty ? 0 : 1);
    }
}
