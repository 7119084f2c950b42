package com.iflytek.elpmobile.smartlearning.locker.permissionguide.view;

public class PermissionItemView {
}
