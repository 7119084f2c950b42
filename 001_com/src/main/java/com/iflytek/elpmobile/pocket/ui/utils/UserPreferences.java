/*
 * Reads and writes boolean and long settings in the private SharedPreferences file
 * "pocketSharedPre", adding the current user id to each key so every user keeps separate values.
 * Each call fetches the application context from AppEngine; when it is null, writes are dropped
 * and reads return the caller's default.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

public final class UserPreferences {

	private static final String PREF_NAME = "pocketSharedPre";

	public static final String GENSEE_MIC_KEY = "gensee_mic";

	public static final String GENSEE_MIC_NEW_KEY = "gensee_mic_new";

	public static void putBoolean(String key, boolean value) {
		Context context = AppEngine.getInstance().getApplication();
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			// The id follows the key, e.g. "gensee_mic_42", the reverse of the prefix order used
			// in UserCacheUtils.
			String vaKey = String.format("%s_%s", key, UserManager.getInstance().getUserId());
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(vaKey, value);
			// commit() writes synchronously on the calling thread, so the value is on disk by the
			// time the method returns.
			editor.commit();
		}
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		boolean result = defaultValue;
		Context context = AppEngine.getInstance().getApplication();
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			String vaKey = String.format("%s_%s", key, UserManager.getInstance().getUserId());
			// A key never written, or written under a different user id, returns defaultValue.
			result = settings.getBoolean(vaKey, defaultValue);
		}
		return result;
	}

	public static final String COURSE_REPORT_TIME_KEY = "KEY_GET_COURSE_REPORT_TIME";

	public static void putLong(String key, long value) {
		Context context = AppEngine.getInstance().getApplication();
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			// Uses the same key scheme as the boolean methods, and getLong on a key stored as a
			// boolean throws ClassCastException.
			String vaKey = String.format("%s_%s", key, UserManager.getInstance().getUserId());
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong(vaKey, value);
			editor.commit();
		}
	}

	public static long getLong(String key, long defaultValue) {
		long result = defaultValue;
		Context context = AppEngine.getInstance().getApplication();
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			String vaKey = String.format("%s_%s", key, UserManager.getInstance().getUserId());
			// Returns defaultValue when this user has no value stored under the key.
			result = settings.getLong(vaKey, defaultValue);
		}
		return result;
	}

}
