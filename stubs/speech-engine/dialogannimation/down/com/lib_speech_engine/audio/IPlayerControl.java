// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.audio;

public interface IPlayerControl {

    void start();

    void pause();

    void stop();

    void seek(int position);

    int getPlayPosition();

    int getPlayDuration();
}
