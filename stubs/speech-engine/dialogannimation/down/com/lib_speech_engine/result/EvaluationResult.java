// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.result;

/** Overall outcome of one evaluation. */
public class EvaluationResult {

    /** The engine refused the reading (for example, nothing like the text was read). */
    public boolean isRejected;

    /** Overall score, 0 to 5. */
    public float totalScore;
}
