package com.iflytek.elpmobile.framework.utils;

/** The app's preferences (PrefsStore) under the name the error book uses. */
public class SharedPreferencesUtils extends PrefsStore {
}
