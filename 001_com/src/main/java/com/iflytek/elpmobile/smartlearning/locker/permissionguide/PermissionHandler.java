package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

import android.os.Looper;
import android.os.Message;

public class PermissionHandler {
    public PermissionHandler(Looper arg0, PermissionInitActivity arg1) {
    }

    public void sendMessage(Message arg0) {
    }
}
