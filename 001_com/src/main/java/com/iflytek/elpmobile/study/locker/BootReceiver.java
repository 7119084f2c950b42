/*
 * Starts the locker when the boot-completed broadcast arrives, but only if the LOCKER_SWITCH_ON
 * setting is true, and it defaults to false. Any exception inside the handler is swallowed, so a
 * failure here does not crash the receiver.
 */
package com.iflytek.elpmobile.study.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.elpmobile.framework.settings.SettingsStore;

/**
 * 开机广播接收者
 */
public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent arg1) {
        try {
            if (arg1 == null) {
                return;
            }

            boolean lockerSwitchOn = SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false);
            Log.d(TAG, "android.intent.action.BOOT_COMPLETED isLockerSwitchOn = " + lockerSwitchOn);
            // An intent with a null action would throw here, and the catch below absorbs it.
            if (lockerSwitchOn&&arg1.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                LockerHelper.startLocker(context);
            }

        } catch (Exception e) {
        }
    }
}
