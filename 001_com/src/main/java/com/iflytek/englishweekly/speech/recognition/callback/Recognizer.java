package com.iflytek.englishweekly.speech.recognition.callback;

import com.iflytek.englishweekly.speech.recognition.RecognitionRequest;

/**
 * 语音识别器接口
 */

public interface Recognizer {
    /**
     * 开始语音识别
     * @param recognitionRequest 语音识别参数
     * @param recognitionListener 语音识别回调
     */
    void start(RecognitionRequest recognitionRequest, RecognitionListener recognitionListener);

    /**
     * 停止录音，进入识别
     */
    void stop();

    /**
     * 取消本次语音输入
     */
    void cancel();
    
    /** 释放识别器 */
    void release();
}
