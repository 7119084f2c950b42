package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

/** Told which setup step (a PermissionItem) was tapped. */
public interface PermissionItemListener {
    void onItemSelected(Object item);
}
