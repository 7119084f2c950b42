/*
 * Android Handler on the creating thread's Looper; fire posts an empty message with what 0, and
 * handleMessage ignores it.
 */
package com.iflytek.zxuesdk.asp;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public class HandlerWrapper {
    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    public void fire() {
        mHander.sendEmptyMessage(0);
    }
}
