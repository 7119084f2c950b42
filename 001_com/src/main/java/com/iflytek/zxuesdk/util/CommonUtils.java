package com.iflytek.zxuesdk.util;

import android.os.HandlerThread;

/**
 * Small helpers of the answer sheet engine.
 */
public class CommonUtils {

    /** Stops a worker thread after the work already queued; a null thread is ignored. */
    public static void releaseHandlerThread(HandlerThread thread) {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
