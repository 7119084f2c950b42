package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class PaperEventLogger {

    /** The VideoEvents events: each call is logged with its arguments (analytics). */
    public static final class VideoEvents {
        public static void onVideoPlayClick(Object... args) {
            android.util.Log.d("PaperEventLogger", "VideoEvents.onVideoPlayClick" + java.util.Arrays.toString(args));
        }
        public static void onVideoTutorialShow(Object... args) {
            android.util.Log.d("PaperEventLogger", "VideoEvents.onVideoTutorialShow" + java.util.Arrays.toString(args));
        }
    }
}
