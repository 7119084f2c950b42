package com.iflytek.elpmobile.smartlearning.locker;

import android.os.Handler;

import android.os.Looper;
import android.os.Message;

public class LockerHandler extends Handler {
    public LockerHandler(Looper arg0, LockerService arg1) {
    }


}
