// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry). The project holds another version of this library as
// com.iflytek.newclass.app_student.plugin.speech_engine; this class hands on to it.
package dialogannimation.down.com.lib_speech_engine.engine;

import android.content.Context;

import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.newclass.app_student.plugin.speech_engine.speechEngine.SpeechEngineManager;

public class SpeechEngine2 {

    /** SpeechEngineManager.getEnglishSpeechEvaluator */
    public static SpeechEvaluator createEvaluator(Context context, String language, String category) {
        return SpeechEngineManager.getEnglishSpeechEvaluator(context, language, category);
    }

    /** SpeechEngineManager.destroyEngine */
    public static void destroyEvaluator(SpeechEvaluator evaluator) {
        SpeechEngineManager.destroyEngine(evaluator);
    }

    /** Text the evaluator reads; the category follows its length (SpeechEngineManager.autoSetEvaluateType). */
    public static String formatEvaluateText(String text) {
        return SpeechEngineManager.autoSetEvaluateType(text);
    }

    /** The same as formatEvaluateText, for one sentence of a dialogue. */
    public static String buildEvaluateText(String text) {
        return SpeechEngineManager.autoSetEvaluateType(text);
    }
}
