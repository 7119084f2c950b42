package com.iflytek.app.zxcorelib.utils.permission.constant;

import com.iflytek.app.zxcorelib.utils.permission.Permissions;

/** The permission groups of {@link Permissions.RecordPermissions} in the constant package. */
public class RecordPermissions extends Permissions.RecordPermissions {
}
