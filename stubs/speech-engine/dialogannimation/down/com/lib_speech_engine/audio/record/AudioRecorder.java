// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry). The project holds another version of this library's recorder as
// com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder.PcmRecorder (the microphone through
// AudioRecord); this class is that recorder, with the library's names and a pause switch that holds back the
// data while paused.
package dialogannimation.down.com.lib_speech_engine.audio.record;

import com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder.PcmRecorder;

public class AudioRecorder extends PcmRecorder {

    /** Listener with a short-sample callback beside the byte one. */
    public static abstract class RecordListener implements ExtPlug {

        public void hasRecordData(short[] data, int size) {
        }
    }

    private volatile boolean mPaused;

    public AudioRecorder(boolean shortData) throws Exception {
        super(shortData);
    }

    /** Bytes in one chunk of recorded data. */
    public int getBufferSize() {
        return getRecordBufferSize();
    }

    public void setRecordListener(final ExtPlug listener) {
        super.setRecordListener(new PcmRecorder.RecorderListener() {
            @Override
            public void onRecordBegin() {
                listener.onRecordBegin();
            }

            @Override
            public void onRecordEnd() {
                listener.onRecordEnd();
            }

            @Override
            public void hasRecordData(byte[] data, int size) {
                if (!mPaused) {
                    listener.hasRecordData(data, size);
                }
            }

            @Override
            public void hasRecordData(short[] data, int size) {
                if (!mPaused && listener instanceof RecordListener) {
                    ((RecordListener) listener).hasRecordData(data, size);
                }
            }
        });
    }

    public void pauseRecording() {
        mPaused = true;
    }

    public void resumeRecording() {
        mPaused = false;
    }
}
