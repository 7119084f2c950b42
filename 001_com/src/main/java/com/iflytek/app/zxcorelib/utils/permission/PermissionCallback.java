package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers (members to be filled from their uses).
public interface PermissionCallback {

    void hasPermission(java.util.List<String> granted, boolean all);

    void noPermission(java.util.List<String> denied, boolean quick);
}
