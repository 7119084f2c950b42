package com.iflytek.elpmobile.framework.plugin.activator;

import android.content.Context;

/**
 * The homework plug (plug 2, a MessageService) as the newer homework pages reach it: finishHomework = a homework was finished: back to the homework module's main page
 * (the plug's start).
 */
public interface HomeworkPluginActivator {

    void start(Context context);

    default void finishHomework(Context context) {
        start(context);
    }
}
