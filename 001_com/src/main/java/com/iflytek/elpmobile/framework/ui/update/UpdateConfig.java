package com.iflytek.elpmobile.framework.ui.update;

import android.content.Context;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

/**
 * Which update check the homework page runs: "1" = the grayscale (staged) check, anything else the
 * normal one. The mode is read from the preferences (key_update_mode); nothing in the app stores a
 * mode, so the normal check runs.
 */
public class UpdateConfig {

    public static String getUpdateMode(Context context) {
        return PrefsStore.getString("key_update_mode", "0");
    }
}
