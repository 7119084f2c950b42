package com.iflytek.elpmobile.framework.plugin.practice;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/** The homework plug's (plug 2) special practice entry: its practice page (bindService). */
public interface PracticePlugin {

    void bindService(Context context);

    default void launch(FragmentActivity activity) {
        bindService(activity);
    }
}
