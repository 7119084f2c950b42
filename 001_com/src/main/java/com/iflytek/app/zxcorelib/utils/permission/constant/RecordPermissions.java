package com.iflytek.app.zxcorelib.utils.permission.constant;

// Written from its callers.
public class RecordPermissions {

    public static final int CAMERA = 594;
}
