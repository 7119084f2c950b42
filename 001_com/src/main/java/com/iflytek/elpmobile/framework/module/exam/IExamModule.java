package com.iflytek.elpmobile.framework.module.exam;

import android.content.Context;

/**
 * The homework plug (plug 2, a MessageService) as the daily task page opens online exercise: the
 * plug's practice page (bindService).
 */
public interface IExamModule {

    void bindService(Context context);

    default void openOnlineExercise(Context context) {
        bindService(context);
    }
}
