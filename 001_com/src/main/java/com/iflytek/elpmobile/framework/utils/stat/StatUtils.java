package com.iflytek.elpmobile.framework.utils.stat;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.AnalyticsEvents;

/** Study-task events, reported to AnalyticsEvents. */
public class StatUtils {

    public static final Group Task = new Group("Task");

    public static final class Group {
        private final String name;

        Group(String name) {
            this.name = name;
        }

        public void onEvent(Context context, String label) {
            AnalyticsEvents.event("StatUtils." + name + ".onEvent", context, label);
        }
    }
}
