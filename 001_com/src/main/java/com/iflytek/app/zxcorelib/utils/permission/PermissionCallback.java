package com.iflytek.app.zxcorelib.utils.permission;

import java.util.List;

/**
 * The outcome of a permission request: hasPermission when all (isAll) or some were granted,
 * noPermission when none was (quick: the user chose not to be asked again, so only the settings
 * page can grant it).
 */
public interface PermissionCallback {

    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
