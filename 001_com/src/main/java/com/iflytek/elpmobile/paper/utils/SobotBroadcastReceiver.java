/*
 * Receives broadcasts that carry an unread message count and the message text, and only logs them.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.utils.LogUtils;

public class SobotBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing count defaults to 0, and missing content is logged as null.
        int noReadCount = intent.getIntExtra("noReadCount",0);
        String content = intent.getStringExtra("content");
        LogUtils.i("新消息内容:"+content+",未读消息数:"+noReadCount);
    }

}
