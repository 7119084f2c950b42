package com.iflytek.elpmobile.smartlearning.locker;

import android.content.Context;
import android.content.Intent;

/**
 * Requests to the lock screen service: start it, and hide its view during a phone call and show
 * it again afterwards.
 */
public final class LockScreenController {

    private LockScreenController() {
    }

    public static void startLockScreen(Context context) {
        send(context, "LockerServiceIntentManager.REQ_START_LOCKER");
    }

    public static void onCallStarted(Context context) {
        send(context, "LockerServiceIntentManager.REQ_HIDE_LOCKR_VIEW");
    }

    public static void onCallEnded(Context context) {
        send(context, "LockerServiceIntentManager.REQ_SHOW_LOCKR_VIEW");
    }

    private static void send(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LockerService.class);
        intent.setAction(action);
        try {
            context.startService(intent);
        } catch (RuntimeException ignored) {
            // Starting services from the background can be refused; the request is dropped.
        }
    }
}
