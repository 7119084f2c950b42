package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers (members to be filled from their uses).
public interface OnPermissionCallback {

    void hasPermission(java.util.List<String> granted, boolean isAll);

    void noPermission(java.util.List<String> denied, boolean quick);
}
