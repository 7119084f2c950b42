// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sInstance;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Keeps the SDK parameters ("key=value,..."); the engine itself is not available. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sInstance = new SpeechUtility(params);
        return sInstance;
    }

    public static synchronized SpeechUtility getUtility() {
        return sInstance;
    }

    /** Releases the utility. */
    public boolean destroy() {
        synchronized (SpeechUtility.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        return true;
    }
}
