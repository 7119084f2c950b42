package com.iflytek.elpmobile.utils.analytics.video;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频免费观看相关事件埋点（以方法名为事件 id 上报，选择作为 "choice" 标签）
 */
public final class Analytics {

    static final String MODULE = "zxb_video";

    private Analytics() {
    }

    private static void report(Context context, String module, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        EventReporter.reportWithTags(context, module, eventId, map);
    }

    public static void onFreeWatchExhaustedClick(Context context, String choice) {
        report(context, MODULE, "onFreeWatchExhaustedClick", "choice", choice);
    }

    public static void onFreeWatchExhaustedShow(Context context) {
        report(context, MODULE, "onFreeWatchExhaustedShow", null, null);
    }

    public static void onFreeWatchRemainingClick(Context context, String choice) {
        report(context, MODULE, "onFreeWatchRemainingClick", "choice", choice);
    }

    public static void onFreeWatchRemainingShow(Context context) {
        report(context, MODULE, "onFreeWatchRemainingShow", null, null);
    }

    public static void onVideoPlayClick(Context context) {
        report(context, MODULE, "onVideoPlayClick", null, null);
    }

}
