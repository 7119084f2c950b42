package com.iflytek.elpmobile.study.locker.permissionguide.init;

public class PermissionItemListView {
}
