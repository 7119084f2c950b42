package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.action.PermissionActionCallback;

public class PermissionResultCallback implements PermissionActionCallback {
    public PermissionResultCallback(PermissionInitActivity arg0) {
    }
}
