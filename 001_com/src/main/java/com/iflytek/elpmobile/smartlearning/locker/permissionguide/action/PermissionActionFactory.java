package com.iflytek.elpmobile.smartlearning.locker.permissionguide.action;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.data.PermissionItem;

/** The action that carries out a setup step. */
public final class PermissionActionFactory {

    private PermissionActionFactory() {
    }

    public static PermissionAction create(PermissionInitActivity activity, PermissionItem item) {
        return new PermissionAction(activity, item);
    }
}
