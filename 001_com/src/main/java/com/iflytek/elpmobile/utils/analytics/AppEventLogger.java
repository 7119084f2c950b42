package com.iflytek.elpmobile.utils.analytics;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用服务类事件埋点（以方法名为事件 id 上报）
 */
public final class AppEventLogger {

    private AppEventLogger() {
    }

    static void report(Context context, String module, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        EventReporter.reportWithTags(context, module, eventId, map);
    }

    public static final class ServiceEvents {
        static final String MODULE = "zxb_service";

        public static void onStartRobot(Context context) {
            report(context, MODULE, "onStartRobot", null, null);
        }
    }

}
