/*
 * Connects the agent to the stats SDK. init registers an ApmStrategyListener for config changes
 * under the mobileApmStrategy tag and sets the apmlog log options. reportHarvest sends a harvest
 * result as an event whose payload is its JSON array.
 */
package com.iflytek.mobileapm.agent.stats;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iflytek.mobileapm.agent.basemodule.HarvestResult;
import com.iflytek.statssdk.Logger2;
import com.iflytek.statssdk.logging.LogSettings;

public final class StatsReporter {
    private static final String TAG = "mobileApmStrategy";
    private static ApmStrategyListener sListener;

    public static void init(@NonNull Context context) {
        // Any Throwable from the stats SDK is swallowed, so APM setup carries on when that SDK
        // fails.
        try {
            // The listener is created and registered once per process; repeated init calls only
            // reapply the log settings.
            if (sListener == null) {
                sListener = new ApmStrategyListener(context);
                Logger2.addConfigChangeListener2(sListener, TAG);
            }
            LogSettings.setLogOption("apmlog", 1, 1);
            LogSettings.setLogLevel("apmlog");
        } catch (Throwable t) {
        }
    }

    private static void reportHarvest(HarvestResult harvestResult) {
        try {
            Logger2.onEvent5(harvestResult.getHarvestKey(), null, harvestResult.asJsonArray().toString());
        } catch (Throwable t) {
        }
    }
}
