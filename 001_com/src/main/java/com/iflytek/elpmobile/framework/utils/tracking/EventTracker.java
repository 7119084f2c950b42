package com.iflytek.elpmobile.framework.utils.tracking;

import android.content.Context;
import android.util.Log;

/**
 * Click analytics of the report pages: each event is logged.
 */
public class EventTracker {

    public static class PaperReport {

        public static void onScoreChartHelpClick(Context context) {
            Log.d("EventTracker", "PaperReport.onScoreChartHelpClick");
        }
    }

    public static class BindParent {

        public static void onGotoBindClick(Context context) {
            Log.d("EventTracker", "BindParent.onGotoBindClick");
        }
    }
}
