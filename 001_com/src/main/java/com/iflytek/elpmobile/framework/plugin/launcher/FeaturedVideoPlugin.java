package com.iflytek.elpmobile.framework.plugin.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The featured videos entry of the page plug (plug 4, a PluginPageLauncher): launch opens the plug's
 * page with the intent.
 */
public interface FeaturedVideoPlugin {

    void openPageWithIntent(Context context, Intent intent);

    default void launch(Context context, Intent intent) {
        openPageWithIntent(context, intent);
    }
}
