package com.iflytek.elpmobile.smartlearning.mission;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class RankingCallback implements NetworkCallback {
    public RankingCallback(MissionPassActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
