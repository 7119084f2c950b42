package com.iflytek.elpmobile.framework.utils.tracking;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.AnalyticsEvents;

/** Community reply events, reported to AnalyticsEvents. */
public class Tracker {

    public static final ReplyEvents replyEvents = new ReplyEvents();

    public static final class ReplyEvents {
        /** A reply was sent to the thread at url (anonymity: sent without the user's name). */
        public void record(Context context, String url, boolean anonymity) {
            AnalyticsEvents.event("Tracker.replyEvents.record", context, url, anonymity);
        }
    }
}
