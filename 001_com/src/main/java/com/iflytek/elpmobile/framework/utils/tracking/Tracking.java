package com.iflytek.elpmobile.framework.utils.tracking;

import android.content.Context;

import com.iflytek.elpmobile.utils.event.EventReporter;

/**
 * Event tracking of the mission (闯关) pages: each step is reported through the app's event log
 * (module "zxb_mission"), with the text the page gives as the "desc" tag.
 */
public class Tracking {

    public static final Tracker tracker = new Tracker();

    public static class Tracker {

        static final String MODULE = "zxb_mission";

        public void onModeEntered(Context context, String desc) {
            report(context, "onModeEntered", desc);
        }

        public void onRankingClicked(Context context) {
            report(context, "onRankingClicked", null);
        }

        private void report(Context context, String eventId, String desc) {
            EventReporter.report(context, MODULE, eventId, "desc", desc);
        }
    }
}
