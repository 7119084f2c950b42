package com.iflytek.app.zxcorelib.utils.permission;

/** The same callback as {@link PermissionCallback} under the name PermissionHelper's callers use. */
public interface OnPermissionCallback extends PermissionCallback {
}
