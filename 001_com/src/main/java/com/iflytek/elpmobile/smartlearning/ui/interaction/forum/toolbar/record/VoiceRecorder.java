package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view.ToolAddVoice;

import java.io.File;

/**
 * Records the microphone into ToolAddVoice.TEMP_AUDIO_PATH while held; stop() reports the length
 * in whole seconds (0 when the recording failed or was shorter than a second).
 */
public class VoiceRecorder {

    public interface RecordListener {
        void onRecorded(int time);
    }

    private final Context context;
    private RecordListener listener;
    private MediaRecorder recorder;
    private long startTime;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public boolean start() {
        release();
        try {
            File file = new File(ToolAddVoice.TEMP_AUDIO_PATH);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    /** Stops recording and reports the length in seconds. */
    public int stop() {
        if (recorder == null) {
            return 0;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (Exception e) {
            seconds = 0;
        }
        release();
        if (listener != null) {
            listener.onRecorded(seconds);
        }
        return seconds;
    }

    public void release() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
    }
}
