// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechEvaluator extends SpeechSession {

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        postInit(listener);
        return new SpeechEvaluator();
    }

    /** Returns the error code; nothing is evaluated. */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        return SpeechError.ERROR_ENGINE_NOT_AVAILABLE;
    }

    public boolean writeAudio(byte[] buffer, int offset, int length) {
        return false;
    }

    public boolean isEvaluating() {
        return false;
    }

    /** Same as isEvaluating (shortened name). */
    public boolean c() {
        return isEvaluating();
    }

    public void stopEvaluating() {
    }

    /** Same as stopEvaluating (shortened name). */
    public void d() {
        stopEvaluating();
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }

    /** Same as destroy (shortened name). */
    public boolean b() {
        return destroy();
    }
}
