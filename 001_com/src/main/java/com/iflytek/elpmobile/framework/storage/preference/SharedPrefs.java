package com.iflytek.elpmobile.framework.storage.preference;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

/** The app's preferences (PrefsStore) under the name the pay dialogs use. */
public class SharedPrefs extends PrefsStore {
}
