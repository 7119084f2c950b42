/*
 * Wraps one SharedPreferences file holding the SDK's stored counters and timestamps. init must be
 * called first; until then prefs is null and each get or put catches the resulting exception, so
 * getters return their default and writes are lost. Writes use commit, so each one blocks until it
 * is stored.
 */
package com.iflytek.statssdk.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置参数
 */
public final class SettingsPrefs  {
	private static SharedPreferences prefs;
	
	/**
	 * 初始化设置数据
	 */
	public static void init(Context context) {
		prefs = context.getSharedPreferences("stats_sdk_settings",
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取已使用的数据流量
	 */
	public synchronized static long getUsedDataTraffic() {
		// 每天重置一次
		long lastRecordTime = getLong("settings_record_data_traffic_time", 0);
		long now = System.currentTimeMillis();
		long used;
		// Traffic resets once the stored record time is more than 24 hours (86,400,000 ms) away in
		// either direction, so a clock moved back counts the same as a full day passing. A first
		// call with no stored time also resets to 0 and starts the day.
		if (Math.abs(now - lastRecordTime) > (24 * 60 * 60 * 1000)) {
			putLong("settings_record_data_traffic_time", System.currentTimeMillis());
			putLong("settings_used_data_traffic", 0L);
			used = 0L;
		} else {
			used = getLong("settings_used_data_traffic", 0L);
		}
		
		return used;
	}
	
	/**
	 * 记录已使用的字节数
	 */
	public synchronized static void addUsedDataTraffic(long count) {
		// The read and the write both run under the class lock shared by the synchronized methods,
		// so concurrent adds are not lost; the daily reset is left to the next getUsedDataTraffic
		// call.
		long now = getLong("settings_used_data_traffic", 0L);
		putLong("settings_used_data_traffic", now + count);
	}
	
	/**
	 * 保存最近的上传时间
	 */
	public synchronized static void setLastUploadTime(String dataKey, long time) {
		// Each data key gets its own preference key, and a key never written reads as 0.
		putLong("settings_last_upload_time_" + dataKey, time);
	}
	
	/**
	 * 获得最近的上传时间
	 */
	public synchronized static long getLastUploadTime(String dataKey) {
		return getLong("settings_last_upload_time_" + dataKey, 0L);
	}

	/**
	 * 获取上次获取配置的时间
	 */
	public synchronized static String getLastGetConfigTime() {
		// Returns an empty string when no time has been stored.
		return getString("last_get_config_time", "");
	}

	public synchronized static String getActiveLogString() {
		return getString("active_log_string", null);
	}

	public synchronized static void setActiveLogString(String activeLogString) {
		// Storing null removes the key in SharedPreferences, so getActiveLogString then returns
		// null.
		putString("active_log_string", activeLogString);
	}
	
	public static void putString(String key, String value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();	//同步提交
		} catch (Exception e) {}
	}
	
	public static void putBoolean(String key, boolean value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {}
	}
	
	public static void putLong(String key, long value) {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		} catch (Exception e) {}
	}
	
	public static boolean getBoolean(String key) {
		boolean ret = false;
		try {
			ret = prefs.getBoolean(key, false);
		} catch (Exception e) {}
		return ret;
	}
	
	public static long getLong(String key, long defaultValue) {
		long value = defaultValue;
		try {
			value = prefs.getLong(key, defaultValue);
		} catch (Exception e) {}
		return value;
	}
	
	public static String getString(String key, String defaultValue){
		String value = defaultValue;
		try {
			value = prefs.getString(key, defaultValue);
		} catch (Exception e) {}
		return value;
	}
}
