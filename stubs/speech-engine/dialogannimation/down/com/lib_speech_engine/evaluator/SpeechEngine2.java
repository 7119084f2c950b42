// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
// Keeps the speech SDK's evaluator of the current screen and switches its category.
package dialogannimation.down.com.lib_speech_engine.evaluator;

import android.content.Context;

import com.iflytek.cloud.SpeechEvaluator;

public class SpeechEngine2 {

    private static SpeechEvaluator sEvaluator;

    public static SpeechEvaluator createEvaluator(Context context, String language, String category) {
        SpeechEvaluator evaluator = SpeechEvaluator.createEvaluator(context, null);
        if (evaluator != null) {
            evaluator.setParameter("language", language);
            evaluator.setParameter("category", category);
        }
        sEvaluator = evaluator;
        return evaluator;
    }

    /** Sets the category of the evaluator created last. */
    public static void setCategory(String category) {
        if (sEvaluator != null) {
            sEvaluator.setParameter("category", category);
        }
    }

    public static void destroy(SpeechEvaluator evaluator) {
        if (evaluator != null) {
            if (evaluator.isEvaluating()) {
                evaluator.cancel();
            }
            evaluator.destroy();
        }
        if (evaluator == sEvaluator) {
            sEvaluator = null;
        }
    }
}
