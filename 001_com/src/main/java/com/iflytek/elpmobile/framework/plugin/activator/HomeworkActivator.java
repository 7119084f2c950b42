package com.iflytek.elpmobile.framework.plugin.activator;

import android.content.Context;

/**
 * The homework plug (plug 2, a MessageService) as the newer homework pages reach it: open = the homework result is done: back to the homework module's main page
 * (the plug's start).
 */
public interface HomeworkActivator {

    void start(Context context);

    default void open(Context context) {
        start(context);
    }
}
