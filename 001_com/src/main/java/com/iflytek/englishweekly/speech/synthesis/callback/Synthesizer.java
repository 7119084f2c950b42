package com.iflytek.englishweekly.speech.synthesis.callback;

import com.iflytek.englishweekly.speech.synthesis.SynthesisParams;

/**
 * 语音合成器接口
 */

public interface Synthesizer {
    /**
     * 合成语音并保存到文件中
     * @param speechString 要合成的语音内容
     * @param filePath     合成音频后存放的路径
     * @param params       合成参数
     * @param listener     合成监听
     */
    void synthesizeToFile(String speechString, String filePath, SynthesisParams params, SynthesisListener listener);

    /**
     * 合成语音并播放出来
     *
     * @param speechString 要合成的语音内容
     * @param filePath     合成音频后存放的路径
     * @param params       合成参数
     * @param listener     合成监听
     */
    void speak(String speechString, String filePath, SynthesisParams params, SynthesisListener listener);

    /**
     * 暂停播放合成音频
     */
    void pause();

    /**
     * 恢复播放合成音频
     */
    void resume();

    /**
     * 停止播放合成音频
     */
    void stop();

    /**
     * 释放合成器
     */
    void release();
}
