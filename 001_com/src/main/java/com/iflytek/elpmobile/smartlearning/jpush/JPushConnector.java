package com.iflytek.elpmobile.smartlearning.jpush;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

/**
 * Keeps a push message that arrived while it could not be shown (signed out, or the main screen
 * not running) until the main screen takes it after start-up.
 */
public final class JPushConnector {

    private static final String KEY = "key_pending_push_message";
    private static final JPushConnector INSTANCE = new JPushConnector();

    private JPushConnector() {
    }

    public static JPushConnector getInstance() {
        return INSTANCE;
    }

    /** Keeps the message (its JSON), replacing any kept before. */
    public void savePushMessage(String json) {
        PrefsStore.putString(KEY, json == null ? "" : json);
    }

    /** The kept message, which is forgotten; null when there is none. */
    public String takePushMessage() {
        String json = PrefsStore.getString(KEY, "");
        if (json == null || json.length() == 0) {
            return null;
        }
        PrefsStore.putString(KEY, "");
        return json;
    }
}
