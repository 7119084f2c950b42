/*
 * Receives configuration pushes from the stats SDK, turns the first entry into a Bundle and
 * forwards it as a new strategy through MobileApmAgent.updateStrategy.
 */
package com.iflytek.mobileapm.agent.stats;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.iflytek.mobileapm.agent.MobileApmAgent;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.utils.ContextUtil;
import com.iflytek.mobileapm.agent.utils.StrategyUtil;
import com.iflytek.statssdk.interfaces.IConfigChangeListener;

import java.util.List;
import java.util.Map;

public class ApmStrategyListener implements IConfigChangeListener {
    private static final String TAG = "ApmStrategyListener";
    private Context mContext;

    public ApmStrategyListener(@NonNull Context context) {
        // Stores whatever ContextUtil.getAppContext returns; if that is null, every later config
        // change is ignored.
        mContext = ContextUtil.getAppContext(context);
    }

    @Override
    public void onConfigChange(List<Map> config) {
        if (this.mContext == null) {
            return;
        }

        if (ApmLog.isEnabled()) {
            ApmLog.warn(TAG, "strategy from statssdk: " + config);
        }
        if (config == null || config.isEmpty()) {
            return;
        }

        // Only the first map in the list is used, read as string keys and values; a null or empty
        // converted Bundle means no update is sent.
        Map<String, String> strategyMap = config.get(0);
        Bundle bundle = StrategyUtil.strMap2Bundle(strategyMap);
        if (bundle != null && !bundle.isEmpty()) {
            MobileApmAgent.updateStrategy(mContext, bundle);
        }
    }
}
