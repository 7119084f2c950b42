package com.iflytek.elpmobile.smartlearning.locker;

import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;

public class LockerUtils {
    public static void enable(LockerSettingActivity arg0) {
    }
}
