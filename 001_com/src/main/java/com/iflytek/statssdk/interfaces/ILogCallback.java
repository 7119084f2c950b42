/*
 * Receives log results as an error with an id, or as a plain message.
 */
package com.iflytek.statssdk.interfaces;

public interface ILogCallback {
	void onError(int id, String errMsg);

	void onMessage(String message);
}
