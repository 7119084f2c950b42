package com.iflytek.elpmobile.utils.analytics;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 试卷相关事件埋点（以方法名为事件 id 上报）
 */
public final class EventTracker {

    private EventTracker() {
    }

    static void report(Context context, String module, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        EventReporter.reportWithTags(context, module, eventId, map);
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
