// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

public class EvaluatorResult {

    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }

    /** Same as getResultString (shortened name). */
    public String a() {
        return result;
    }
}
