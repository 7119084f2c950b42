package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

public class PermissionResultCallback {
    public PermissionResultCallback(PermissionInitActivity arg0) {
    }
}
