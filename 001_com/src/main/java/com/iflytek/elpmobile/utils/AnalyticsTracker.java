package com.iflytek.elpmobile.utils;

import android.content.Context;

import com.iflytek.elpmobile.utils.event.EventReporter;

/**
 * VIP 介绍页的埋点
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static final class EventTracker {

        private EventTracker() {
        }

        public static final class Vip {
            static final String MODULE = "zxb_vip";

            private Vip() {
            }

            /** VIP 介绍图标点击，type 为图标类型 */
            public static void onEvent(Context context, String type) {
                EventReporter.report(context, MODULE, "onEvent", "type", type);
            }
        }
    }
}
