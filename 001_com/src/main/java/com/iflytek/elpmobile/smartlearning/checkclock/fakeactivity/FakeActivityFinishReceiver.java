package com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The fake screen's end: asked to finish, or the system dialogs are closed (home key); it finishes. */
public class FakeActivityFinishReceiver extends BroadcastReceiver {
    private final FakeActivity activity;

    public FakeActivityFinishReceiver(FakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
