package com.iflytek.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 麦克风录音（16 位单声道 PCM）。同一时间只有一路录音，数据经 IRecorderListener 交给调用方
 */
public class RecorderManager {

    /** 无法打开麦克风 */
    public static final int ERROR_OPEN = 1;
    /** onStart 返回 false */
    public static final int ERROR_START_REFUSED = 2;
    /** 读取录音数据出错 */
    public static final int ERROR_READ = 3;

    private static final RecorderManager INSTANCE = new RecorderManager();

    private volatile boolean mRecording;
    private volatile IRecorderListener mListener;
    private volatile Thread mThread;

    private RecorderManager() {
    }

    public static RecorderManager getInstance() {
        return INSTANCE;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public synchronized void startRecord(final IRecorderListener listener, final RecordParams param, IRecorderAdapter adapter) {
        if (mRecording) {
            return;
        }
        int sampleRate = adapter == null ? param.getSampleRate() : adapter.getSampleRate();
        int source = adapter == null ? -1 : adapter.getAudioSource(0);
        final int audioSource = source == -1 ? MediaRecorder.AudioSource.MIC : source;
        param.setSampleRate(sampleRate);
        mListener = listener;
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(listener, param, audioSource);
            }
        }, "RecorderManager");
        mThread.start();
    }

    /**
     * 停止录音；listener 为 null 时结束后不再回调
     */
    public synchronized void stopRecord(IRecorderListener listener) {
        mListener = listener;
        mRecording = false;
    }

    private void record(IRecorderListener startListener, RecordParams param, int audioSource) {
        int sampleRate = param.getSampleRate();
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(minBuffer, sampleRate / 10 * 2);
        AudioRecord record = null;
        try {
            record = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                fail(startListener, param, ERROR_OPEN);
                return;
            }
            if (!startListener.onStart(param)) {
                fail(startListener, param, ERROR_START_REFUSED);
                return;
            }
            record.startRecording();
            byte[] buffer = new byte[bufferSize];
            while (mRecording && isCurrentThread()) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    fail(mListener, param, ERROR_READ);
                    return;
                }
                if (read > 0) {
                    IRecorderListener l = mListener;
                    if (l != null) {
                        byte[] chunk = new byte[read];
                        System.arraycopy(buffer, 0, chunk, 0, read);
                        l.onRecordData(chunk);
                    }
                }
            }
            if (isCurrentThread()) {
                mRecording = false;
            }
            IRecorderListener l = mListener;
            if (l != null) {
                l.onFinished(param);
            }
        } catch (RuntimeException e) {
            fail(mListener, param, ERROR_OPEN);
        } finally {
            if (isCurrentThread()) {
                mRecording = false;
            }
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
    }

    private void fail(IRecorderListener listener, RecordParams param, int code) {
        if (isCurrentThread()) {
            mRecording = false;
        }
        if (listener != null) {
            listener.onError(param, code);
        }
    }

    private boolean isCurrentThread() {
        return mThread == Thread.currentThread();
    }
}
