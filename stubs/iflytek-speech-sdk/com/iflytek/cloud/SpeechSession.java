// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): recognition
// and synthesis are not available here (their start calls return SpeechError.ERROR_ENGINE_NOT_AVAILABLE); the
// evaluator runs a plain measure of the audio (see SpeechEvaluator). Parameters are kept.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Shared base of the stand-in engines: keeps parameters, reports to the init listener. */
abstract class SpeechSession {

    private final Map<String, String> params = new HashMap<String, String>();

    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    static void postInit(final InitListener listener) {
        postInit(listener, SpeechError.ERROR_ENGINE_NOT_AVAILABLE);
    }

    static void postInit(final InitListener listener, final int code) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(code);
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
