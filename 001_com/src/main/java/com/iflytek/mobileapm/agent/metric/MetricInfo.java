/*
 * Plain holder of a metric's type, level and label.
 */
package com.iflytek.mobileapm.agent.metric;

public final class MetricInfo {
	public int type;
	public int level;
	public String label;
}
