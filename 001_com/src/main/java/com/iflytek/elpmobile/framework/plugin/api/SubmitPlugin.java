package com.iflytek.elpmobile.framework.plugin.api;

import android.content.Context;

/**
 * The homework plug (plug 2, a MessageService) as the newer homework pages reach it: onHomeworkSubmitted = a homework was submitted: back to the homework module's main page (its list shows the new state)
 * (the plug's start).
 */
public interface SubmitPlugin {

    void start(Context context);

    default void onHomeworkSubmitted(Context context) {
        start(context);
    }
}
