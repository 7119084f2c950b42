package com.iflytek.elpmobile.smartlearning.friends;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class FriendsLoadCallback implements NetworkCallback {
    public FriendsLoadCallback(FriendsActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
