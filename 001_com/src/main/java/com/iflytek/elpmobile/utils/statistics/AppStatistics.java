package com.iflytek.elpmobile.utils.statistics;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 错题本与解析页事件埋点（以方法名为事件 id 上报）
 */
public final class AppStatistics {

    private AppStatistics() {
    }

    static void report(Context context, String module, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        EventReporter.reportWithTags(context, module, eventId, map);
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
