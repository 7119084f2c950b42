package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers.
public class Permissions {

    public static class RecordPermissions {

        public static final int CAMERA = 656;

        public static final int PHONE = 118;

        public static final int STORAGE = 341;
    }

}
