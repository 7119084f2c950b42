package com.iflytek.idata.config;

/**
 * session id 与 session 时长相关的 key 值
 *
 */
public class SessionKeys {
	/**
	 * String keys used to store the session id and the session's start, end, duration and
	 * send-time values.
	 */
	public static String sessionIdKey = "session_id";

	public static String startMillisKey = "start_millis";
	public static String endMillisKey = "end_millis";

	public static String durationKey = "duration";
	public static String sendTimeLogKey = "send_time_log";
}
