package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers (members to be filled from their uses).
public interface PermissionCallback {
}
