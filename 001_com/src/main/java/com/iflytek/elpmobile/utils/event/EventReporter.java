package com.iflytek.elpmobile.utils.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频学习事件埋点（以方法名为事件 id 上报）
 */
public final class EventReporter {

    private EventReporter() {
    }

    /** Reports eventId of module through the app's event log, with the one tag key = value when both are given. */
    public static void report(Context context, String module, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        com.iflytek.elpmobile.utils.constants.EventReporter.reportWithTags(context, module, eventId, map);
    }

    public static final class VideoStudy {
        static final String MODULE = "zxb_video";

        public static void onLessonClick(Context context) {
            report(context, MODULE, "onLessonClick", null, null);
        }
    }

}
