package com.iflytek.mobileapm.agent.harvest;

/**
 * 网络类型
 */
public final class TrafficType {
	/**未知类型.*/
	public static final int UNKNOWN = 0;
	
	/**网络类型：wifi.*/
	public static final int WIFI = 1;
	
	/**网络类型：数据流量.*/
	public static final int MOBILE = 2;
}
