/*
 * Contract for a single no-argument action run through call().
 */
package com.iflytek.elpmobile.smartlearning.utils;

public interface Callback {
	
	public void call();
}
