package com.iflytek.elpmobile.smartlearning.friends.homepage;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class MedalConfigCallback implements NetworkCallback {
    public MedalConfigCallback(FriendHomepageActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
