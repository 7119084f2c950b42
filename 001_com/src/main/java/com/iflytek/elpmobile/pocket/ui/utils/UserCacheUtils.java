/*
 * Stores string values for the current user in the CacheManager instance named "pocket", fetched
 * with the PocketPlugin context on every call. Each key is prefixed with the user id before it
 * reaches the cache, so one key holds separate values per user, and values saved under an earlier
 * id are not read once the id changes.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.pocket.storage.PocketPlugin;

public class UserCacheUtils {

	public static final String CHOSE_GRADE_AND_SUBJECT_KEY = "pocket_chose_grade_and_subject";
	public static final String GRADE_INFO_KEY = "pocket_grade_info";
	public static final String ANSWER_STRUCTURE_KEY = "answer_structure";
	public static final String PROVINCE_INFO_KEY = "province_info";
	public static final String DAILY_QUESTION_GRADE_INFO_KEY = "daily_question_grade_info";
	public static final String COURSE_DETAIL_FROM_KEY = "course_detail_from";
	public static final String VOTE_PLAYER_GROUP_KEY = "vote_player_group";
	public static final String COURSE_PAY_SOURCE_KEY = "course_pay_source";

	private static final String PREFS_NAME = "pocket";

	public static void putString(String key, String value) {
		CacheManager.getInstance(PocketPlugin.getContext(), PREFS_NAME).putString(userKey(key), value);
	}

	public static void putStringWithExpire(String key, String value, int expireSeconds) {
		// expireSeconds is passed through unchanged; SECONDS_PER_DAY and SECONDS_PER_HALF_YEAR
		// below count in the same unit.
		CacheManager.getInstance(PocketPlugin.getContext(), PREFS_NAME).putStringWithExpire(userKey(key), value, expireSeconds);
	}

	public static String getString(String key) {
		// Looks up only the current user's prefixed key, so another user's value under the same
		// name is not seen.
		return CacheManager.getInstance(PocketPlugin.getContext(), PREFS_NAME).getString(userKey(key));
	}

	public static boolean hasKey(String key) {
		return CacheManager.getInstance(PocketPlugin.getContext(), PREFS_NAME).contains(userKey(key));
	}

	public static void remove(String key) {
		CacheManager.getInstance(PocketPlugin.getContext(), PREFS_NAME).remove(userKey(key));
	}

	// 缓存键按当前用户区分
	private static String userKey(String key) {
		// User id "42" and key "province_info" give "42_province_info"; a null user id is
		// formatted as the text "null".
		return String.format("%s_%s", UserManager.getInstance().getUserId(), key);
	}

	/**
	 * 180 days of 86400 seconds each: 180 × 86400 = 15552000.
	 */
	public static final int SECONDS_PER_HALF_YEAR = 15552000;// 3600 * 24 * 30 * 6
	public static final int SECONDS_PER_DAY = 86400;

}
