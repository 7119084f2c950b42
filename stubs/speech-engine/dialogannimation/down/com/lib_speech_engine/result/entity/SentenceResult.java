// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.result.entity;

import java.util.List;

public class SentenceResult {

    public List<Word2> words;
}
