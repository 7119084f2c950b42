/*
 * Mutable pair of a string key and a string value, each of them null until it is set.
 */
package com.iflytek.elpmobile.smartlearning.model;

public class KeyValue {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
