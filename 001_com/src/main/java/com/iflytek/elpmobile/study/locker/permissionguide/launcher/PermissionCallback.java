package com.iflytek.elpmobile.study.locker.permissionguide.launcher;

public interface PermissionCallback {
}
