package com.iflytek.elpmobile.framework.utils;

/** The app's preferences (PrefsStore) under the name the homework dialogs use. */
public class PreferenceHelper extends PrefsStore {
}
