package com.iflytek.app.zxcorelib.utils.permission;

/**
 * The same permission groups as {@link Permissions} under the names some pages use.
 */
public class PermissionConstants {

    public static class RecordPermissions extends Permissions.RecordPermissions {
    }

    public static class Group {

        public static final String[] RECORD_AUDIO = Permissions.RecordPermissions.MICROPHONE;
    }
}
