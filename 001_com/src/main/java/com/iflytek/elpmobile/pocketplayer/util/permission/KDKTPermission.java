package com.iflytek.elpmobile.pocketplayer.util.permission;

import android.Manifest;

/**
 * Runtime permissions the classroom asks for, in groups.
 */
public class KDKTPermission {

    public static final class Group {
        public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
