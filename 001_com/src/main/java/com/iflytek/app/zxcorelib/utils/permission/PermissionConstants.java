package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers.
public class PermissionConstants {

    public static class RecordPermissions {
    }

    public static class Group {
    }
}
