package com.iflytek.elpmobile.utils.analytics;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 试卷相关事件埋点（以方法名为事件 id 上报）
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static final class PaperEvents {
        static final String MODULE = "zxb_paper";

        public static void onExplainClick(Context context) {
            report(context, MODULE, "onExplainClick", null, null);
        }

        public static void onPracticeClick(Context context) {
            report(context, MODULE, "onPracticeClick", null, null);
        }
    }

}
