// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.result;

import dialogannimation.down.com.lib_speech_engine.result.entity.SentenceResult;

import java.util.List;

/** Outcome of a sentence or chapter evaluation: the partial scores (decimal text, 0 to 5; null when absent) and the sentences. */
public class EvaluateResult extends EvaluationResult {

    public String accuracyScore;
    public String fluencyScore;
    public String integrityScore;
    public String standardScore;

    public List<SentenceResult> sentences;
}
