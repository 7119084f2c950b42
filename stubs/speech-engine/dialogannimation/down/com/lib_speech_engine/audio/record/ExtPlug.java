// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry). The project holds another version of this library's recorder as
// com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder; the listener type here is that one.
package dialogannimation.down.com.lib_speech_engine.audio.record;

import com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder.IRecorderListener;

/** Receives the PCM data of an AudioRecorder. */
public interface ExtPlug extends IRecorderListener {
}
