package com.iflytek.elpmobile.smartlearning.locker.permissionguide.action;

public class PermissionActionCallback {
}
