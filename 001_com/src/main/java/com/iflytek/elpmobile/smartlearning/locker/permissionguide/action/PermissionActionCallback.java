package com.iflytek.elpmobile.smartlearning.locker.permissionguide.action;

public interface PermissionActionCallback {
}
