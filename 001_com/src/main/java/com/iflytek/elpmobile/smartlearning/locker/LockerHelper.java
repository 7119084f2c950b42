package com.iflytek.elpmobile.smartlearning.locker;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;

/** The lock screen's first setup (the permission guide). */
public class LockerHelper {
    /** The guide is done (the locker service was asked to start): later switch-ons start the locker at once. */
    public static void onSetupFinished(PermissionInitActivity activity) {
        PreferenceStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
    }
}
