package com.iflytek.elpmobile.framework.plugin.router;

import android.content.Context;

/**
 * The homework plug (plug 2) as the new homework page reaches the older homework: the homework
 * module's main page (the plug's start).
 */
public interface OldWorkRouter {

    void start(Context context);

    default void openOldWork(Context context) {
        start(context);
    }
}
