/*
 * Public holder for one metric sample; toJson writes [type, name, value], and value must be set
 * first or getValue fails on null.
 */
package com.iflytek.mobileapm.agent.metric;

import org.json.JSONArray;

public final class MetricEntry {
	public String name;
	public long totalTime;
	public int type;
	public NumericValue value;
	public long startTime;
	public int count;

	private void setValue(NumericValue value) {
		this.value = value;
	}

	public final void setDoubleValue(double valDouble) {
		this.value = new NumericValue(valDouble);
	}

	private void setLongValue(long valLong) {
		this.value = new NumericValue(valLong);
	}

	// json: [type, name, value]
	private JSONArray toJson() {
		JSONArray result = new JSONArray();
		result.put(this.type);
		result.put(this.name);
		result.put(this.value.getValue());
		return result;
	}
}
