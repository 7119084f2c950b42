package com.iflytek.elpmobile.smartlearning.stats;

import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;
import com.umeng.analytics.MobclickAgent;

/** Analytics of the lock screen's settings. */
public class LockerEventLogger {
    /** The lock screen switched on or off (closed: true when it was switched off). */
    public static void logLockerSwitch(LockerSettingActivity activity, boolean closed) {
        MobclickAgent.onEvent(activity, "locker_switch", closed ? "off" : "on");
    }
}
