package com.iflytek.elpmobile.study.locker.permissionguide.launcher;

/**
 * Result of one step of the permission guide (step numbers start at 1).
 */
public interface PermissionCallback {
    void onResult(boolean isSet, int step);
}
