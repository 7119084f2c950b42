/*
 * Plugs slow-method tracing into the APM module lifecycle by setting the static SlowMethodConfig
 * flags that MethodTraceMachine reads. onInit registers the aggregation storage, start and stop
 * toggle the enabled flag, and applyStrategy updates the slow-method threshold. setEnabled sets
 * the shield flag, and destroy clears cached traces, removes the storage and shields tracing.
 */
package com.iflytek.mobileapm.agent.tracing;

import android.os.Bundle;

import com.iflytek.mobileapm.agent.basemodule.BaseApmModule;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.tracing.cache.AggregationCache;
import com.iflytek.mobileapm.agent.tracing.storage.MtdAggregationStorage;

public class MtdApmModule extends BaseApmModule {

    private static final String TAG4 = "MtdApmModule";

    @Override
    public final void onInit() {
        addStorage("storage_method_time_consuming_aggregation", new MtdAggregationStorage());
    }

    @Override
    public final void applyStrategy(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key yields -1, and only positive values are applied, with anything below 100.0
        // raised to 100.0. For example, 50 becomes 100.0 and 300 stays 300.0, while 0 or -5 leave
        // the threshold unchanged.
        double criticalValue = bundle.getDouble("kdmsmcv", -1);

        if (criticalValue != -1 && criticalValue > 0) {
            // 安全值约束
            if (criticalValue < 100.0) {
                criticalValue = 100.0;
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG4, "Slow method critical value less than minimum safety value");
                }
            }
            SlowMethodConfig.setCriticalValue(criticalValue);

            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG4, "strategy update! slow method critical value is <" + criticalValue + ">");
            }
        }
    }

    @Override
    public final void start() {
        SlowMethodConfig.setEnabled(true);
    }

    @Override
    public final void stop() {
        SlowMethodConfig.setEnabled(false);
    }

    @Override
    public final void destroy() {
        AggregationCache.clear();
        removeStorage("storage_method_time_consuming_aggregation");
        // Shielding keeps tracing off after the startup window even if start is called again
        // later.
        SlowMethodConfig.setShielded(true);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (ApmLog.isEnabled()) {
            ApmLog.info(TAG4, "mmtc shield is <" + enabled + ">");
        }
        // The argument is stored unchanged as the shield flag, so passing true turns tracing off
        // once the startup window has ended.
        SlowMethodConfig.setShielded(enabled);
    }

}
