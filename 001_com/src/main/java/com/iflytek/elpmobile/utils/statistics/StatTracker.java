package com.iflytek.elpmobile.utils.statistics;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 导出与分享事件埋点（以方法名为事件 id 上报）
 */
public final class StatTracker {

    private StatTracker() {
    }

    public static final class ExportTracker {
        static final String MODULE = "zxb_export";

        public static void onExportClick(Context context) {
            report(context, MODULE, "onExportClick", null, null);
        }

        public static void onExportEntryShown(Context context) {
            report(context, MODULE, "onExportEntryShown", null, null);
        }
    }

    public static final class ShareTracker {
        static final String MODULE = "zxb_share";

        public static void onOnlineServiceClick(Context context) {
            report(context, MODULE, "onOnlineServiceClick", null, null);
        }
    }

}
