package com.iflytek.statssdk.traffic;

/**
 * Receives the byte counts of each request and its response for traffic accounting.
 */
public interface TrafficListener {
	/**
	 * 当一个请求开始，通知参数requestByteSize 为请求包的字节大小
	 * 
	 * @param requestByteSize
	 *            请求包字节数
	 */
	void onRequestStart(long requestByteSize);

	/**
	 * 当收到回应开始，responseByteSize 为回应包的字节大小
	 * 
	 * @param responseByteSize
	 *            回应包字节数
	 */
	void onResponseStart(long responseByteSize);
}
