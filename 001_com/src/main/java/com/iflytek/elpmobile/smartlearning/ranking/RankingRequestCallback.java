package com.iflytek.elpmobile.smartlearning.ranking;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class RankingRequestCallback implements NetworkCallback {
    public RankingRequestCallback(MissionRankingActivity arg0, int arg1, int arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
