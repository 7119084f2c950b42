package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers.
public class Permissions {

    public static class RecordPermissions {
    }

    public static class RecordPermissions {
    }
}
