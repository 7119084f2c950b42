/*
 * Broadcast receiver that keeps the FriendsActivity it was built with and, for any broadcast it is
 * given, logs the event and asks that activity to reload its friend list.
 */
package com.iflytek.elpmobile.smartlearning.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 推送接收广播，收到后重新加载好友列表
 */
public class FriendsActivity$JPushReceiver extends BroadcastReceiver {

    final FriendsActivity activity;

    public FriendsActivity$JPushReceiver(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("FriendsActivity", "JPushReceiver | onReceive.");
        activity.loadFriends();
    }
}
