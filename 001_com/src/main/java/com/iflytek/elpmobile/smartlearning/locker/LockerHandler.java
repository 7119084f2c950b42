package com.iflytek.elpmobile.smartlearning.locker;

import android.os.Looper;
import android.os.Message;

public class LockerHandler {
    public LockerHandler(Looper arg0, LockerService arg1) {
    }

    public void sendEmptyMessage(int arg0) {
    }

    public Message obtainMessage() {
        return null;
    }
}
