package com.iflytek.elpmobile.smartlearning.locker.support;

import android.content.Context;

public class StateListener {
    public StateListener(LockCallReceiver arg0, Context arg1) {
    }
}
