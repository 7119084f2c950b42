package com.iflytek.elpmobile.utils.statistics;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试报告事件埋点（以方法名为事件 id 上报）
 */
public final class PaperStatistics {

    private PaperStatistics() {
    }

    static void report(Context context, String module, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        EventReporter.reportWithTags(context, module, eventId, map);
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
