package com.iflytek.elpmobile.framework.utils.analytics;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.AnalyticsEvents;

/** Practice and knowledge-pass page events, reported to AnalyticsEvents. */
public class EventLogger {

    public static final Events PracticeEvents = new Events("PracticeEvents");
    public static final Events KnowledgePassEvents = new Events("KnowledgePassEvents");

    public static final class Events {
        private final String name;

        Events(String name) {
            this.name = name;
        }

        public void onEnter(Context context, String label) {
            AnalyticsEvents.event("EventLogger." + name + ".onEnter", context, label);
        }

        public void onSubmit(Context context, String label) {
            AnalyticsEvents.event("EventLogger." + name + ".onSubmit", context, label);
        }
    }
}
