/*
 * Lazily created singleton that holds the audio source and sample rate the recorder reads,
 * defaulting to the microphone and 16000 Hz. getAudioSource returns the configured source only
 * when the caller's default is 0, and -1 otherwise.
 */
package com.iflytek.record;

import android.media.MediaRecorder;

public class RecordSettingAdapter implements IRecorderAdapter {

    private static volatile RecordSettingAdapter sInstance = null;
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    private int mSampleRate = 16000;

    private RecordSettingAdapter(){}


    public static RecordSettingAdapter getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (RecordSettingAdapter.class) {
                if (sInstance == null)
                    sInstance = new RecordSettingAdapter();
            }
        }
        return sInstance;
    }

    public void setSampleRate(int rate) {
        mSampleRate = rate;
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    @Override
    public int getAudioSource(int defAudioSource) {
        // Any nonzero default gets -1 instead of the stored source.
        if (defAudioSource == 0) {
            return mAudioSource;
        }
        return -1;
    }
}
