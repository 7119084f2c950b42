package com.iflytek.elpmobile.framework.plugins.friend;

import android.content.Context;
import android.content.Intent;

/**
 * The friends entries of the service plug (plug 3, a PluginServiceLauncher): the friends page
 * (startServiceWithIntent) and the friend requests / add-friends page (stopServiceWithIntent).
 */
public interface PlugInService {

    void startServiceWithIntent(Context context, Intent intent);

    void stopServiceWithIntent(Context context, Intent intent);

    default void startFriendActivity(Context context, Intent intent) {
        startServiceWithIntent(context, intent);
    }

    default void showFriendRequests(Context context) {
        stopServiceWithIntent(context, new Intent());
    }
}
