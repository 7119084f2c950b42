package com.iflytek.zxuesdk.callback.interfaces;

/**
 * Receives whether an auto-focus attempt succeeded or failed.
 */
public interface FocusCallback {

	/**
	 * 对焦成功与失败的结果
	 * @param success true  : 对焦成功
	 *                false : 对焦失败
	 */
    void onFocus(boolean success);
}
