/*
 * Stores a metric number as a Double and flags whether it began as a double. getValue() gives the
 * caller back a Double or a Long to match.
 */
package com.iflytek.mobileapm.agent.metric;

import com.iflytek.mobileapm.agent.utils.CommonUtil2;

public final class NumericValue {
	/**
	 * Every public constructor overwrites this 0.0.
	 */
	private Double number = 0.0;
	private boolean isDouble;

	public NumericValue(double valDouble) {
		// The stored number comes from CommonUtil2.roundToThreeDecimals, so it may differ from the
		// argument.
		this.number = CommonUtil2.roundToThreeDecimals(valDouble);
		this.isDouble = true;
	}

	public NumericValue(long valLong) {
		// A long above 2^53 in magnitude is stored as the nearest double, so longValue may not
		// give back the exact input.
		this.number = (double) valLong;
		this.isDouble = false;
	}

	// double 原样返回，否则返回 long
	public final Number getValue() {
		return isDouble ? (Number) number : Long.valueOf(number.longValue());
	}

	private void setDoubleValue(double number) {
		this.number = CommonUtil2.roundToThreeDecimals(number);
		this.isDouble = true;
	}

	private Double getNumber() {
		return number;
	}

	private Long getLongValue() {
		return number.longValue();
	}

	private void setLongValue(long longValue) {
		this.number = (double) longValue;
		this.isDouble = false;
	}

	private boolean isDouble() {
		return this.isDouble;
	}

	private void setDouble(boolean isDouble) {
		this.isDouble = isDouble;
	}
}
