package com.iflytek.elpmobile.framework.utils.record;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small records kept on the device. sendRecorder keeps what was last sent from an input bar (its
 * text, whether it was sent hidden, and when).
 */
public final class Recorders {

    public static final SendRecorder sendRecorder = new SendRecorder();

    private Recorders() {
    }

    public static final class SendRecorder {

        private static final String PREFS = "record_send";

        public void record(Context context, String content, boolean hidden) {
            if (context == null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit()
                    .putString("content", content == null ? "" : content)
                    .putBoolean("hidden", hidden)
                    .putLong("time", System.currentTimeMillis())
                    .apply();
        }
    }
}
