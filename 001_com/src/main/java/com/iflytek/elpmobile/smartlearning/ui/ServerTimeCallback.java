package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONObject;

/**
 * The server's time, so the paper analysis can tell whether the exam was within the last three
 * months; then the paper data is loaded (also when the time can't be had).
 */
public class ServerTimeCallback implements NetworkCallback {

    private final TopicParseActivity activity;

    public ServerTimeCallback(TopicParseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        long serverTime = 0;
        String text = String.valueOf(result).trim();
        try {
            serverTime = text.startsWith("{") ? new JSONObject(text).optLong("serverTime") : Long.parseLong(text);
        } catch (Exception e) {
            serverTime = System.currentTimeMillis();
        }
        activity.mServerTime = serverTime;
        activity.mIsInThreeMonths = activity.isExamInThreeMonths(activity.mCreateDateTime, serverTime);
        activity.getPaperDataForHttp();
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (!activity.isFinishing()) {
            activity.getPaperDataForHttp();
        }
    }
}
