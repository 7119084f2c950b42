package com.iflytek.elpmobile.smartlearning.locker;

import android.content.Intent;

import android.content.Context;

import android.content.BroadcastReceiver;

public class ScreenStateReceiver extends BroadcastReceiver {
    public ScreenStateReceiver(LockerService arg0) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
