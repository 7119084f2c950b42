package com.iflytek.elpmobile.utils.analytics.events;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 作文相关事件埋点（以方法名为事件 id 上报）
 */
public final class EventTracker {

    static final String MODULE = "zxb_composition";

    private EventTracker() {
    }

    public static void trackCompositionBannerClick(Context context) {
        report(context, MODULE, "trackCompositionBannerClick", null, null);
    }

    public static void trackCompositionMoreClick(Context context) {
        report(context, MODULE, "trackCompositionMoreClick", null, null);
    }

}
