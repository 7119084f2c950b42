package com.iflytek.app.zxcorelib.utils.permission.constant;

import com.iflytek.app.zxcorelib.utils.permission.Permissions;

/** Permission groups by what they open (see {@link Permissions.RecordPermissions}). */
public class PermissionGroups {

    public static final String[] MICROPHONE = Permissions.RecordPermissions.MICROPHONE;
}
