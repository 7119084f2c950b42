package com.iflytek.elpmobile.smartlearning.locker.permissionguide.action;

/** Told about a step that finished without a settings screen (actionFlag: its place, ok: granted). */
public interface PermissionActionCallback {
    void onActionResult(int actionFlag, boolean ok);
}
