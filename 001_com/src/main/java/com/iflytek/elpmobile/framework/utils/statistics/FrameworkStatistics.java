package com.iflytek.elpmobile.framework.utils.statistics;

// Written from its callers.
public class FrameworkStatistics {

    /** The ExamEvents events: each call is logged with its arguments (analytics). */
    public static final class ExamEvents {
        public static void onFeedback(Object... args) {
            android.util.Log.d("FrameworkStatistics", "ExamEvents.onFeedback" + java.util.Arrays.toString(args));
        }
        public static void onPriorityScoreClick(Object... args) {
            android.util.Log.d("FrameworkStatistics", "ExamEvents.onPriorityScoreClick" + java.util.Arrays.toString(args));
        }
    }

    /** The PayEvents events: each call is logged with its arguments (analytics). */
    public static final class PayEvents {
        public static void onVipIntroduceClick(Object... args) {
            android.util.Log.d("FrameworkStatistics", "PayEvents.onVipIntroduceClick" + java.util.Arrays.toString(args));
        }
    }

    /** The ReportEvents events: each call is logged with its arguments (analytics). */
    public static final class ReportEvents {
        public static void onPocketContentClick(Object... args) {
            android.util.Log.d("FrameworkStatistics", "ReportEvents.onPocketContentClick" + java.util.Arrays.toString(args));
        }
        public static void onPocketJoinClick(Object... args) {
            android.util.Log.d("FrameworkStatistics", "ReportEvents.onPocketJoinClick" + java.util.Arrays.toString(args));
        }
        public static void onTopicIndexClick(Object... args) {
            android.util.Log.d("FrameworkStatistics", "ReportEvents.onTopicIndexClick" + java.util.Arrays.toString(args));
        }
    }
}
