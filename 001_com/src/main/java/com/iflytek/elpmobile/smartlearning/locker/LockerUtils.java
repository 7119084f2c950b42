package com.iflytek.elpmobile.smartlearning.locker;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;

/** The lock screen switched on: its boot receiver is enabled, so the locker comes back after a restart. */
public class LockerUtils {
    public static void enable(LockerSettingActivity activity) {
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, BootReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
