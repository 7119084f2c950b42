package com.iflytek.elpmobile.framework.utils.transition;

import com.iflytek.elpmobile.framework.analytics.AnalyticsEvents;

/** Analytics events of the improve-study page's entries: each goes to AnalyticsEvents. */
public class ActivityTransitions {

    public static final class Transition {
        public static void onExerciseNextEnter(Object... args) {
            AnalyticsEvents.event("Transition.onExerciseNextEnter", args);
        }

        public static void onPassThroughEnter(Object... args) {
            AnalyticsEvents.event("Transition.onPassThroughEnter", args);
        }
    }
}
