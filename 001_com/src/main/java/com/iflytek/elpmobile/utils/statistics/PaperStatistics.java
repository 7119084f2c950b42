package com.iflytek.elpmobile.utils.statistics;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 考试报告事件埋点（以方法名为事件 id 上报）
 */
public final class PaperStatistics {

    private PaperStatistics() {
    }

    public static final class ExamReportEvents {
        static final String MODULE = "zxb_report";

        public static void onPaperClick(Context context) {
            report(context, MODULE, "onPaperClick", null, null);
        }

        public static void onParseClick(Context context) {
            report(context, MODULE, "onParseClick", null, null);
        }
    }

}
