package com.iflytek.elpmobile.smartlearning.locker;

import android.content.Context;

public class LockScreenController {
    public static void startLockScreen(Context arg0) {
    }

    public static void onCallEnded(Context arg0) {
    }

    public static void onCallStarted(Context arg0) {
    }
}
