// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): what the
// evaluator hands its listener (see SpeechEvaluator).
package com.iflytek.cloud;

public class EvaluatorResult {

    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
