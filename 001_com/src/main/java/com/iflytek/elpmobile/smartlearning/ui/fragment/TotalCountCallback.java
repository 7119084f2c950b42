package com.iflytek.elpmobile.smartlearning.ui.fragment;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONObject;

/** The user's answered-question total ("totalCount") and site rank ("rank") for the study header. */
public class TotalCountCallback implements NetworkCallback {
    private final StudyFragment fragment;

    public TotalCountCallback(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            JSONObject json = new JSONObject(String.valueOf(result));
            fragment.mTopicTotal = json.optInt("totalCount", json.optInt("count", fragment.mTopicTotal));
            String rank = json.optString("rank", "");
            if (rank.length() > 0) {
                fragment.mRank = rank;
            }
            fragment.refreshTopicTotal(0);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }
}
