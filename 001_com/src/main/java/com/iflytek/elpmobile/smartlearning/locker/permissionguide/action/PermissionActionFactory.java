package com.iflytek.elpmobile.smartlearning.locker.permissionguide.action;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.data.PermissionItem;

public class PermissionActionFactory {
    public static Object create(PermissionInitActivity arg0, PermissionItem arg1) {
        return null;
    }
}
