package com.iflytek.elpmobile.utils.analytics.video;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 视频免费观看相关事件埋点（以方法名为事件 id 上报，选择作为 "choice" 标签）
 */
public final class Analytics {

    static final String MODULE = "zxb_video";

    private Analytics() {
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
