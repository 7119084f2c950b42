package com.iflytek.elpmobile.framework.utils.transition;

// Written from its callers.
public class ActivityTransitions {

    /** The Transition events: each call is logged with its arguments (analytics). */
    public static final class Transition {
        public static void onExerciseNextEnter(Object... args) {
            android.util.Log.d("ActivityTransitions", "Transition.onExerciseNextEnter" + java.util.Arrays.toString(args));
        }
        public static void onPassThroughEnter(Object... args) {
            android.util.Log.d("ActivityTransitions", "Transition.onPassThroughEnter" + java.util.Arrays.toString(args));
        }
    }
}
