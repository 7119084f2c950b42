/*
 * Contract for one log item: a key-value pair, JSON output under a tag, its tag and its priority.
 */
package com.iflytek.statssdk.interfaces;

import android.util.Pair;

import org.json.JSONObject;

public interface ILogEntry {
	Pair<String, String> getKeyValue();

	void appendTo(JSONObject target, String tag);

	String getTag();
	
	int getPriority();
}
