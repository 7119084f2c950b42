package com.iflytek.elpmobile.smartlearning.friends.homepage;

import android.text.TextUtils;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/**
 * The medals' configuration: the friend's badge shows when the friend's medal is one of them.
 */
public class MedalConfigCallback implements NetworkCallback {
    private final FriendHomepageActivity activity;

    public MedalConfigCallback(FriendHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.topBar.setBadgeVisible(false);
    }

    @Override
    public void onSuccess(Object result) {
        String medal = activity.homepageInfo == null ? null : activity.homepageInfo.getMedal();
        activity.topBar.setBadgeVisible(!TextUtils.isEmpty(medal) && String.valueOf(result).contains("\"" + medal + "\""));
    }
}
