package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers.
public class PermissionConstants {

    public static class RecordPermissions {

        public static final int CAMERA = 656;
    }

    public static class Group {

        public static final int RECORD_AUDIO = 285;
    }
}
