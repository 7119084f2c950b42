// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
// Sets up the speech SDK's evaluator for a language and a category and prepares the text it reads.
package dialogannimation.down.com.lib_speech_engine.engine;

import android.content.Context;

import com.iflytek.cloud.SpeechEvaluator;

public class SpeechEngine2 {

    public static SpeechEvaluator createEvaluator(Context context, String language, String category) {
        SpeechEvaluator evaluator = SpeechEvaluator.createEvaluator(context, null);
        if (evaluator != null) {
            evaluator.setParameter("language", language);
            evaluator.setParameter("category", category);
        }
        return evaluator;
    }

    public static void destroyEvaluator(SpeechEvaluator evaluator) {
        if (evaluator != null) {
            if (evaluator.isEvaluating()) {
                evaluator.cancel();
            }
            evaluator.destroy();
        }
    }

    /** Keeps letters, digits, spaces and sentence marks, with runs of white space made one space. */
    public static String formatEvaluateText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || ".,!?'".indexOf(c) >= 0) {
                sb.append(c);
            } else if (Character.isWhitespace(c) || c == '\u3000') {
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                }
            }
        }
        return sb.toString().trim();
    }

    /** The text of one sentence as the evaluator reads it. */
    public static String buildEvaluateText(String text) {
        return formatEvaluateText(text);
    }
}
