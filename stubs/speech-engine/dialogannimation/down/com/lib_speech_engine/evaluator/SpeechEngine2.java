// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry). The project holds another version of this library as
// com.iflytek.newclass.app_student.plugin.speech_engine; this class hands on to it.
package dialogannimation.down.com.lib_speech_engine.evaluator;

import android.content.Context;

import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.newclass.app_student.plugin.speech_engine.speechEngine.SpeechEngineManager;

public class SpeechEngine2 {

    /** SpeechEngineManager.getEnglishSpeechEvaluator */
    public static SpeechEvaluator createEvaluator(Context context, String language, String category) {
        return SpeechEngineManager.getEnglishSpeechEvaluator(context, language, category);
    }

    /** Sets the category of the evaluator created last (SpeechEngineManager.setEvaluateParams). */
    public static void setCategory(String category) {
        SpeechEngineManager.setEvaluateParams(category);
    }

    /** SpeechEngineManager.destroyEngine */
    public static void destroy(SpeechEvaluator evaluator) {
        SpeechEngineManager.destroyEngine(evaluator);
    }
}
