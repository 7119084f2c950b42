package com.iflytek.englishweekly.speech.recognition.callback;

/**
 * 语音识别回调接口
 */

public interface RecognitionListener {

    /**
     * 更新音量强度
     * @param value 音量强度级别
     */
    void onVolumeChanged(int value);

    /**
     * 长时间没说话，静音
     */
    void onSilence();

    /**
     * 识别到语音内容
     * @param result 文字结果
     */
    void onResult(String result);

    /**
     * 语音识别出错时
     * @param code 错误码
     * @param description 错误描述
     */
    void onError(int code, String description);

    /**
     * 初始化错误
     * @param code 错误码
     */
    void onInitError(int code);
}
