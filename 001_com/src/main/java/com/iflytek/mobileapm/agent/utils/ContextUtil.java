/*
 * Context helpers; the class cannot be instantiated.
 */
package com.iflytek.mobileapm.agent.utils;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Context工具类
 */
public final class ContextUtil {

    private ContextUtil() {
        throw new IllegalStateException("can't create ContextUtil");
    }

    /**
     * 获取ApplicationContext
     */
    @Nullable
    public static Context getAppContext(Context context) {
        // Returns the application context when the context provides one, else the given context
        // itself; null input stays null.
        if (context == null) {
            return null;
        }

        Context tmpContext = context.getApplicationContext();
        if (tmpContext != null) {
            context = tmpContext;
        }

        return context;
    }

}
