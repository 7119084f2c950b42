/*
 * Callback through which a strategy Bundle reaches components such as Harvester and
 * TrafficMonitor.
 */
package com.iflytek.mobileapm.agent.strategy;

import android.os.Bundle;

/**
 * Receives strategy updates.
 */
public interface StrategyListener {
	void applyStrategy(Bundle strategy);
}
