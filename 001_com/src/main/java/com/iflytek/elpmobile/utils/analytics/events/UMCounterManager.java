package com.iflytek.elpmobile.utils.analytics.events;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 报告页引导层展示的计数（以方法名为事件 id 上报）
 */
public final class UMCounterManager {

    static final String MODULE = "zxb_report";

    private UMCounterManager() {
    }

    private static void report(Context context, String module, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        EventReporter.reportWithTags(context, module, eventId, map);
    }

    public static void onDistributionMaskShown(Context context) {
        report(context, MODULE, "onDistributionMaskShown", null, null);
    }

    public static void onPositionMaskShown(Context context) {
        report(context, MODULE, "onPositionMaskShown", null, null);
    }

}
