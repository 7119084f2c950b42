package com.iflytek.elpmobile.framework.utils;

/**
 * 偏好存储的另一个入口：与 {@link PrefsStore} 共用同一份 SharedPreferences 和全部读写方法。
 */
public abstract class PreferenceUtils extends PrefsStore {
}
