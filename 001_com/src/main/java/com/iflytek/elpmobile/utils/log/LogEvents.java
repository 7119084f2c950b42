package com.iflytek.elpmobile.utils.log;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

/**
 * 事件上报：转给 {@link EventReporter} 的同名事件
 */
public final class LogEvents {

    private LogEvents() {
    }

    public static final class MiscEvents {
        private MiscEvents() {
        }

        public static void sendReport1024(Context context) {
            EventReporter.MiscEvents.sendReport1024(context);
        }

        public static void sendReport1026(Context context) {
            EventReporter.MiscEvents.sendReport1026(context);
        }
    }
}
