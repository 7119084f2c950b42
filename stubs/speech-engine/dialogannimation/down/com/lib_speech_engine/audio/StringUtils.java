// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.audio;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
