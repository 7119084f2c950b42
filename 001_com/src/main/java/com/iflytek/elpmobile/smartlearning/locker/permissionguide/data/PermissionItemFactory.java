package com.iflytek.elpmobile.smartlearning.locker.permissionguide.data;

import java.util.List;

import android.content.Context;

public class PermissionItemFactory {
    public static List<PermissionItem> createItems(Context arg0) {
        return null;
    }
}
