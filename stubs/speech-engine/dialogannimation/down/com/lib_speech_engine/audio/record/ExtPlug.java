// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.audio.record;

/** Receives the PCM data of an AudioRecorder. */
public interface ExtPlug {

    void onRecordBegin();

    void onRecordEnd();

    void hasRecordData(byte[] data, int size);
}
