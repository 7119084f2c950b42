package com.iflytek.elpmobile.smartlearning.stats;

import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;

public class LockerEventLogger {
    public static void logLockerSwitch(LockerSettingActivity arg0, boolean arg1) {
    }
}
