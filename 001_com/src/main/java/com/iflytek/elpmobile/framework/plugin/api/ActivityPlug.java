package com.iflytek.elpmobile.framework.plugin.api;

import android.content.Context;

/**
 * The homework plug (plug 2, a MessageService) as the newer homework pages reach it: launch = back to the homework module's main page
 * (the plug's start).
 */
public interface ActivityPlug {

    void start(Context context);

    default void launch(Context context) {
        start(context);
    }
}
