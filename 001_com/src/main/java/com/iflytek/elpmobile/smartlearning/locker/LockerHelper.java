package com.iflytek.elpmobile.smartlearning.locker;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;

public class LockerHelper {
    public static void onSetupFinished(PermissionInitActivity arg0) {
    }
}
