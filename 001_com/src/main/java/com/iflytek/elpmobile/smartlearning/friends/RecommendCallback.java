package com.iflytek.elpmobile.smartlearning.friends;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class RecommendCallback implements NetworkCallback {
    public RecommendCallback(AddFriendsActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
