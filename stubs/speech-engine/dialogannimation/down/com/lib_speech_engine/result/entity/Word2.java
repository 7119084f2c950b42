// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.result.entity;

import java.util.List;

public class Word2 {

    public String content;
    /** Position of the word in the evaluated text. */
    public int position;
    /** Index of the word in the whole result. */
    public int index;
    /** 0 when the word was read as written. */
    public int status;
    public int errorFlag;
    public List<Phone2> phones;
}
