package com.iflytek.elpmobile.framework.plugin.main;

import android.content.Context;

/**
 * The homework plug (plug 2, a MessageService) as the newer homework pages reach it: backToMain = back to the homework module's main page
 * (the plug's start).
 */
public interface MainPlugActivator {

    void start(Context context);

    default void backToMain(Context context) {
        start(context);
    }
}
