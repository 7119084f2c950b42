/*
 * Carries a typed value through onValue and any other object through onEvent.
 */
package com.iflytek.elpmobile.paper.widget;

public interface Callback<T> {
	void onValue(T object);
	void onEvent(Object eventObject);
}
