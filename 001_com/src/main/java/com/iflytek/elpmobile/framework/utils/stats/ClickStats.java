package com.iflytek.elpmobile.framework.utils.stats;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.AnalyticsEvents;

/** Entry clicks of the "mine" page's features, reported to AnalyticsEvents. */
public class ClickStats {

    public static final Feature ScoreMall = new Feature("ScoreMall");
    public static final Feature Friends = new Feature("Friends");

    public static final class Feature {
        private final String name;

        Feature(String name) {
            this.name = name;
        }

        public void onEnter(Context context, String label) {
            AnalyticsEvents.event("ClickStats." + name + ".onEnter", context, label);
        }
    }
}
