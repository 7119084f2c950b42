/*
 * Callback that receives a bridge message string that JsBridge did not handle.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

public interface DispatchListener {

	void dispatch(String param);
	
}
