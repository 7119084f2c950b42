package com.iflytek.elpmobile.smartlearning;

import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppContext;

/** The application context, for code that has no context of its own (e.g. text spans). */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getCurrentContext() {
        return AppContext.getContext();
    }
}
