package com.iflytek.elpmobile.framework.utils;

/** The app's preferences (PrefsStore) under the name the pocket login uses. */
public class PrefsUtils extends PrefsStore {
}
