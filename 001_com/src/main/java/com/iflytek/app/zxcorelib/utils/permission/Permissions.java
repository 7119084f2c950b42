package com.iflytek.app.zxcorelib.utils.permission;

import android.Manifest;

/**
 * The permission groups that the pages ask for (each a list of Android permission names, handed to
 * PermissionManager.with(activity).permission(...)).
 */
public class Permissions {

    public static class RecordPermissions {

        public static final String[] CAMERA = {Manifest.permission.CAMERA};

        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    }

}
