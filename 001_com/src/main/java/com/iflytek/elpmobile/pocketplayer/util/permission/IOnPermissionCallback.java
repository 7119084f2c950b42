package com.iflytek.elpmobile.pocketplayer.util.permission;

import java.util.List;

/**
 * Result of a KDKTPermissionUtils request.
 */
public interface IOnPermissionCallback {

    /**
     * @param permissions the permissions that are granted
     * @param isAll       true when every requested permission is granted
     */
    void hasPermission(List<String> permissions, boolean isAll);

    /**
     * @param permissions the permissions that are denied
     * @param quick       true when a denied permission may not be asked for again (the user
     *                    chose "don't ask again"), so only the settings page can grant it
     */
    void noPermission(List<String> permissions, boolean quick);
}
