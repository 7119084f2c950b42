package com.iflytek.elpmobile.smartlearning.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The screen's state for the locker: on and off go to the service; a "LIGHT_SCREEN_ON" request waits for the next
 *  screen-on, which sends it (sendLightScreenOnMessage). */
public class ScreenStateReceiver extends BroadcastReceiver {
    private final LockerService service;

    public ScreenStateReceiver(LockerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            service.handleScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.handleScreenOff();
        } else if ("LIGHT_SCREEN_ON".equals(action)) {
            service.lightScreenPending = true;
        }
    }
}
