package com.iflytek.elpmobile.utils.analytics.events;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 报告页引导层展示的计数（以方法名为事件 id 上报）
 */
public final class UMCounterManager {

    static final String MODULE = "zxb_report";

    private UMCounterManager() {
    }

    public static void onDistributionMaskShown(Context context) {
        report(context, MODULE, "onDistributionMaskShown", null, null);
    }

    public static void onPositionMaskShown(Context context) {
        report(context, MODULE, "onPositionMaskShown", null, null);
    }

}
