// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer extends SpeechSession {

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        postInit(listener);
        return new SpeechRecognizer();
    }

    /** Reports the engine as not available to the listener; returns the error code. */
    public int startListening(final RecognizerListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(SpeechError.notAvailable());
                }
            });
        }
        return SpeechError.ERROR_ENGINE_NOT_AVAILABLE;
    }

    /** Stops listening. */
    public void stopListening() {
    }

    public void cancel() {
    }

    /** Releases the recognizer. */
    public boolean destroy() {
        return true;
    }
}
