// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry). The project holds another version of this library as
// com.iflytek.newclass.app_student.plugin.speech_engine; this class hands on to it.
package dialogannimation.down.com.lib_speech_engine.record;

import com.iflytek.newclass.app_student.plugin.speech_engine.record.RecordStreamListener;

/**
 * Receives the recording: onRecording(audio, offset, length) for each chunk, then finishRecord.
 */
public interface RecordCallback extends RecordStreamListener {
}
