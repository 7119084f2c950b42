package com.iflytek.newclass.app_student.plugin.speech_engine.record;

import com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder.IRecorderListener;
import com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder.PcmRecorder;

/**
 * Microphone recorder of the speech pages: 16 kHz mono 16-bit PCM from PcmRecorder, handed to the
 * RecordStreamListener while recording (the evaluator consumes it). A recording starts from STATUS_NO_READY
 * and the recorder returns there when it stops.
 */
public class AudioRecorder {

    public enum Status {
        STATUS_NO_READY,
        STATUS_READY,
        STATUS_START,
        STATUS_STOP
    }

    private volatile Status mStatus = Status.STATUS_NO_READY;
    private PcmRecorder mPcmRecorder;
    private String mFileName;
    private RecordStreamListener mListener;

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Prepares a recording named fileName. If the microphone cannot be opened the status stays
     * STATUS_NO_READY and startRecord does nothing.
     */
    public void createDefaultAudio(String fileName) {
        mFileName = fileName;
        releaseRecorder();
        try {
            mPcmRecorder = new PcmRecorder();
            mPcmRecorder.setRecordListener(new IRecorderListener() {
                @Override
                public void onRecordBegin() {
                }

                @Override
                public void onRecordEnd() {
                }

                @Override
                public void hasRecordData(byte[] data, int sampleCount) {
                    RecordStreamListener listener = mListener;
                    if (listener != null && sampleCount > 0 && mStatus == Status.STATUS_START) {
                        listener.onRecording(data, 0, sampleCount);
                    }
                }
            });
            mStatus = Status.STATUS_READY;
        } catch (Exception e) {
            mPcmRecorder = null;
            mStatus = Status.STATUS_NO_READY;
        }
    }

    public String getFileName() {
        return mFileName;
    }

    public void setListener(RecordStreamListener listener) {
        mListener = listener;
    }

    public void startRecord() {
        if (mPcmRecorder == null || mStatus == Status.STATUS_START) {
            return;
        }
        mStatus = Status.STATUS_START;
        mPcmRecorder.startThread();
        mPcmRecorder.startRecording();
    }

    public void stopRecord() {
        if (mStatus != Status.STATUS_START) {
            return;
        }
        mStatus = Status.STATUS_STOP;
        if (mPcmRecorder != null) {
            mPcmRecorder.stopRecording();
            mPcmRecorder.quitThread();
        }
        releaseRecorder();
        mStatus = Status.STATUS_NO_READY;
        RecordStreamListener listener = mListener;
        if (listener != null) {
            listener.finishRecord();
        }
    }

    public void release() {
        if (mStatus == Status.STATUS_START && mPcmRecorder != null) {
            mPcmRecorder.stopRecording();
            mPcmRecorder.quitThread();
        }
        releaseRecorder();
        mListener = null;
        mStatus = Status.STATUS_NO_READY;
    }

    private void releaseRecorder() {
        if (mPcmRecorder != null) {
            mPcmRecorder.release();
            mPcmRecorder = null;
        }
    }
}
