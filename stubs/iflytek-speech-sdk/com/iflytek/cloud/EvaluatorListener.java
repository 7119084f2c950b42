// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): what the
// evaluator hands its listener (see SpeechEvaluator).
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {

    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
