package com.iflytek.elpmobile.smartlearning.friends.homepage;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class HomepageDataCallback implements NetworkCallback {
    public HomepageDataCallback(FriendHomepageActivity arg0, String arg1, String arg2, String arg3, String arg4) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
