package com.iflytek.elpmobile.utils.statistics;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 错题本与解析页事件埋点（以方法名为事件 id 上报）
 */
public final class AppStatistics {

    private AppStatistics() {
    }

    public static final class ErrorBookEvents {
        static final String MODULE = "zxb_errorbook";

        public static void onErrorTopicExerciseShown(Context context) {
            report(context, MODULE, "onErrorTopicExerciseShown", null, null);
        }
    }

    public static final class ParseEvents {
        static final String MODULE = "zxb_parse";

        public static void onParseViewClick(Context context) {
            report(context, MODULE, "onParseViewClick", null, null);
        }
    }

}
