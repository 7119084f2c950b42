package com.iflytek.record;

/**
 * 录音设置：采样率与音源
 */
public interface IRecorderAdapter {

    int getSampleRate();

    /**
     * @param defAudioSource 默认音源
     * @return 使用的音源，-1 表示用默认音源
     */
    int getAudioSource(int defAudioSource);
}
