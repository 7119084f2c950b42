package com.iflytek.elpmobile.utils.analytics;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 应用服务类事件埋点（以方法名为事件 id 上报）
 */
public final class AppEventLogger {

    private AppEventLogger() {
    }

    public static final class ServiceEvents {
        static final String MODULE = "zxb_service";

        public static void onStartRobot(Context context) {
            report(context, MODULE, "onStartRobot", null, null);
        }
    }

}
