/*
 * Lifecycle contract for an APM module that also listens for strategy updates; BaseApmModule makes
 * naming, data intake and harvesting final and leaves the rest to subclasses.
 */
package com.iflytek.mobileapm.agent.basemodule;

import com.iflytek.mobileapm.agent.strategy.StrategyListener;

import java.util.Collection;

/**
 * 模块
 *
 */
public interface ApmModule extends StrategyListener {

    void setModuleName(String moduleName);

    void addData(ApmData apmData);

    void setEnabled(boolean enabled);

    Collection<HarvestResult> harvest();

    void start();

    void stop();

    void destroy();
}
