/*
 * A fetch callback that, once the config request completes, sends an in-app local broadcast with
 * action "umeng.community.init.success".
 */
package com.umeng.comm.core.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.ConfigResponse;

class InitSuccessListener extends Listeners.SimpleFetchListener<ConfigResponse> {

    final UserAPIImpl owner;
    final Context context;

    InitSuccessListener(UserAPIImpl owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onComplete(ConfigResponse response) {
        Intent intent = new Intent();
        intent.setAction("umeng.community.init.success");
        // LocalBroadcastManager delivers only to receivers registered in this app's process. The
        // response is not read, so receivers learn only that the fetch completed.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
