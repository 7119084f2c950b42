package com.iflytek.elpmobile.framework.plugin.homework;

import android.content.Context;

/**
 * The homework plug (plug 2, a MessageService) as the newer homework pages reach it: refreshHomeworkList = the homework list changed: the homework module's main page (its list) is shown again
 * (the plug's start).
 */
public interface IHomeworkPlugin {

    void start(Context context);

    default void refreshHomeworkList(Context context) {
        start(context);
    }
}
