// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
package dialogannimation.down.com.lib_speech_engine.record;

public interface RecordCallback {

    /**
     * One chunk of 16-bit mono PCM.
     *
     * @param bytes      the chunk
     * @param readCount  bytes read into it
     * @param recordTime milliseconds recorded so far
     */
    void onRecording(byte[] bytes, int readCount, int recordTime);

    void finishRecord();
}
