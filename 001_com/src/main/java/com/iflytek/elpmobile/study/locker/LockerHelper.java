package com.iflytek.elpmobile.study.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.study.locker.constants.LockerServiceIntentManager;

/**
 * The one way into the locker service: every event (switch on or off, unlock, a call, keys pressed
 * over the lock screen, the setup guide finished) becomes a request to {@link LockerService}.
 */
public final class LockerHelper {

    private LockerHelper() {
    }

    /**
     * Starts the locker at boot, when it was left switched on: the service only sets itself up when
     * it finds the switch off, so the stored switch is cleared first (the service sets it again),
     * then the service is put into its locked state.
     */
    public static void startLocker(Context context) {
        SettingsStore.getInstance().putBoolean("LOCKER_SWITCH_ON", false);
        send(context, LockerServiceIntentManager.REQ_START_LOCKER);
        send(context, LockerServiceIntentManager.REQ_AFTER_BOOT);
    }

    /** Switches the locker on from its settings screen. */
    public static void start(Context context) {
        send(context, LockerServiceIntentManager.REQ_START_LOCKER);
    }

    /** Puts a just-started locker into its locked state, as after a boot. */
    public static void init(Context context) {
        send(context, LockerServiceIntentManager.REQ_AFTER_BOOT);
    }

    /** Switches the locker off. */
    public static void stop(Context context) {
        send(context, LockerServiceIntentManager.REQ_CLOSE_LOCKER);
    }

    /** The user unlocked the lock screen. */
    public static void unlock(Context context) {
        send(context, LockerServiceIntentManager.REQ_UNLOCK_LOCKER);
    }

    /** A call started: the lock screen steps aside. */
    public static void onCallStarted(Context context) {
        send(context, LockerServiceIntentManager.REQ_FALSE_UNLOCK_LOCKER);
    }

    /** The call ended: the lock screen comes back. */
    public static void onCallEnded(Context context) {
        send(context, LockerServiceIntentManager.REQ_FALSE_LOCK_LOCKER);
    }

    /** The recent-apps key was pressed over the lock screen: close the system dialogs it opens. */
    public static void onRecentAppsPressed(Context context) {
        send(context, LockerServiceIntentManager.REQ_HANDLE_HOME_LONG_PRESSED);
    }

    /** The placeholder activity under the lock screen came back: make sure the lock screen shows. */
    public static void onFakeActivityResumed(Context context) {
        send(context, LockerServiceIntentManager.REQ_CHECK_LOCKER_VIEW);
    }

    /** The permission guide is left (finished or not): nothing of it stays over other apps. */
    public static void exitGuide(Activity activity) {
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
    }

    /** The permission guide is done: the locker is switched on and locked. */
    public static void finishGuide(Activity activity) {
        if (activity == null) {
            return;
        }
        SettingsStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
        start(activity);
        init(activity);
    }

    private static void send(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), LockerService.class);
        intent.setAction(action);
        try {
            context.getApplicationContext().startService(intent);
        } catch (RuntimeException e) {
            // Background start not allowed (newer systems): the request is dropped.
        }
    }
}
