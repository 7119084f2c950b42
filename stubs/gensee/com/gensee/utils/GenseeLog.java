// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.utils;

import android.content.Context;
import android.util.Log;

import com.gensee.common.ServiceType;

/** Log of the player. */
public class GenseeLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Uploads the player's diagnosis log under the given name and returns where it went. No
     * diagnosis service is reachable here, so nothing is uploaded and the answer is null.
     */
    public static String reportDiagonse(Context context, String name, ServiceType serviceType, boolean withDeviceInfo) {
        Log.d("GenseeLog", "diagnosis upload not available: " + name);
        return null;
    }
}
