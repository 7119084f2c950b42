package com.iflytek.elpmobile.utils.analytics;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 分场景埋点：每个方法以自身名字为事件 id 经 {@link EventReporter#reportWithTags} 上报
 */
public final class Analytics {

    private Analytics() {
    }

    public static final class EventTracker {
        static final String MODULE = "zxb_paper";

        public static void logDownloadListOpened(Context context) {
            report(context, MODULE, "logDownloadListOpened", null, null);
        }
    }

    public static final class PaymentTracker {
        static final String MODULE = "zxb_payment";

        public static void logGoldPayClicked(Context context) {
            report(context, MODULE, "logGoldPayClicked", null, null);
        }

        public static void logPaymentGuideClosed(Context context) {
            report(context, MODULE, "logPaymentGuideClosed", null, null);
        }

        public static void logPaymentGuideShown(Context context) {
            report(context, MODULE, "logPaymentGuideShown", null, null);
        }

        public static void logZxbPayClicked(Context context) {
            report(context, MODULE, "logZxbPayClicked", null, null);
        }
    }

    public static final class VideoStudy {
        static final String MODULE = "zxb_video";

        public static void onDownloadClick(Context context) {
            report(context, MODULE, "onDownloadClick", null, null);
        }

        public static void onVideoItemClick(Context context) {
            report(context, MODULE, "onVideoItemClick", null, null);
        }
    }

}
