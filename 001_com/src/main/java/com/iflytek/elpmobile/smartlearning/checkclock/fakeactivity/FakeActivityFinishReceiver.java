package com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity;

import android.content.Intent;

import android.content.Context;

import android.content.BroadcastReceiver;

public class FakeActivityFinishReceiver extends BroadcastReceiver {
    public FakeActivityFinishReceiver(FakeActivity arg0) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
