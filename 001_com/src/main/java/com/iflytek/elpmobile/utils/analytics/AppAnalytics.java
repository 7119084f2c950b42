package com.iflytek.elpmobile.utils.analytics;

import android.content.Context;

import com.iflytek.elpmobile.utils.event.EventReporter;

/**
 * 学情报告页的埋点（以方法名为事件 id 上报）
 */
public final class AppAnalytics {

    private AppAnalytics() {
    }

    public static final class StudyStatistics {
        static final String MODULE = "zxb_report";

        private StudyStatistics() {
        }

        private static void report(Context context, String eventId, String key, String value) {
            EventReporter.report(context, MODULE, eventId, key, value);
        }

        public static void recordDistributionClick(Context context) {
            report(context, "recordDistributionClick", null, null);
        }

        public static void recordPositionClick(Context context) {
            report(context, "recordPositionClick", null, null);
        }

        /** tag 为点击的学情标签 */
        public static void recordSituationClick(Context context, String tag) {
            report(context, "recordSituationClick", "tag", tag);
        }
    }
}
