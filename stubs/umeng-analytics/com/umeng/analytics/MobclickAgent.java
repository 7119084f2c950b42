// Stand-in for the Umeng analytics SDK (not served by any registry): records events, pages and
// activity sessions locally (in the log) instead of sending them anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> sPageStarts = new HashMap<String, Long>();
    private static final Map<String, Long> sSessionStarts = new HashMap<String, Long>();
    private static boolean sTrackActivities = true;

    public static void openActivityDurationTrack(boolean track) {
        sTrackActivities = track;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        // The stand-in catches no crashes, so there is nothing to switch.
    }

    public static void onResume(Context context) {
        if (context == null) {
            return;
        }
        synchronized (sSessionStarts) {
            sSessionStarts.put(context.getClass().getName(), SystemClock.elapsedRealtime());
        }
    }

    public static void onPause(Context context) {
        if (context == null) {
            return;
        }
        String name = context.getClass().getName();
        Long start;
        synchronized (sSessionStarts) {
            start = sSessionStarts.remove(name);
        }
        if (start != null && sTrackActivities) {
            Log.d(TAG, "activity " + name + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public static void onPageStart(String page) {
        synchronized (sPageStarts) {
            sPageStarts.put(String.valueOf(page), SystemClock.elapsedRealtime());
        }
    }

    public static void onPageEnd(String page) {
        Long start;
        synchronized (sPageStarts) {
            start = sPageStarts.remove(String.valueOf(page));
        }
        if (start != null) {
            Log.d(TAG, "page " + page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record(eventId, params == null ? null : params.toString(), null);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record(eventId, params == null ? null : params.toString(), value);
    }

    private static void record(String eventId, String detail, Integer value) {
        if (eventId == null || eventId.length() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder("event ").append(eventId);
        if (detail != null) {
            sb.append(' ').append(detail);
        }
        if (value != null) {
            sb.append(" value=").append(value);
        }
        Log.d(TAG, sb.toString());
    }
}
