package com.iflytek.elpmobile.framework.analytics;

import android.content.Context;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * Where the pages' named analytics events go: the analytics SDK's onEvent (event name, the other
 * arguments as its label) when a Context comes with the event, and the app log in every case.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    public static void event(String name, Object... args) {
        Context context = null;
        StringBuilder label = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Context && context == null) {
                    context = (Context) arg;
                } else {
                    if (label.length() > 0) {
                        label.append(',');
                    }
                    label.append(arg);
                }
            }
        }
        if (context != null) {
            MobclickAgent.onEvent(context, name, label.toString());
        }
        Logger.d("AnalyticsEvents", name + " " + label);
    }
}
