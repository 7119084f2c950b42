// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    /** error is null when synthesis completed. */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
