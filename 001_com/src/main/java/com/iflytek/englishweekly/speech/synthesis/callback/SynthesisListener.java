package com.iflytek.englishweekly.speech.synthesis.callback;

import com.iflytek.cloud.SpeechError;

/**
 * 语音合成回调接口
 */

public interface SynthesisListener {

    /**
     * 开始播放
     */
    void onSpeakBegin();

    /**
     * 语音合成出错
     *
     * @param error 错误对象
     */
    void onError(SpeechError error);

    /**
     * 语音合成完成
     */
    void onCompleted();

    /**
     * 初始化错误
     */
    void onInitError();
}
