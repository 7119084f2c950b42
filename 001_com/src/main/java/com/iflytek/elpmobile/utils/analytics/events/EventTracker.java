package com.iflytek.elpmobile.utils.analytics.events;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 作文相关事件埋点（以方法名为事件 id 上报）
 */
public final class EventTracker {

    static final String MODULE = "zxb_composition";

    private EventTracker() {
    }

    private static void report(Context context, String module, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        EventReporter.reportWithTags(context, module, eventId, map);
    }

    public static void trackCompositionBannerClick(Context context) {
        report(context, MODULE, "trackCompositionBannerClick", null, null);
    }

    public static void trackCompositionMoreClick(Context context) {
        report(context, MODULE, "trackCompositionMoreClick", null, null);
    }

}
