// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer extends SpeechSession {

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        postInit(listener);
        return new SpeechSynthesizer();
    }

    /** Reports the engine as not available to the listener; returns the error code. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        return fail(listener);
    }

    /** Reports the engine as not available to the listener; returns the error code. */
    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        return fail(listener);
    }

    private int fail(final SynthesizerListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(SpeechError.notAvailable());
                }
            });
        }
        return SpeechError.ERROR_ENGINE_NOT_AVAILABLE;
    }

    /** Pauses speaking. */
    public void pauseSpeaking() {
    }

    /** Resumes speaking. */
    public void resumeSpeaking() {
    }

    /** Stops speaking. */
    public void stopSpeaking() {
    }

    /** Releases the synthesizer. */
    public boolean destroy() {
        return true;
    }
}
