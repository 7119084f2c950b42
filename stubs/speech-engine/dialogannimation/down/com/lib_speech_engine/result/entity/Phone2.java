// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.result.entity;

public class Phone2 {

    public String content;
    /** 0 when the phone was read as written. */
    public int status;
}
