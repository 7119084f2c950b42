/*
 * Holds voice name, volume and speed for synthesis, defaulting to xiaoyan, 50 and 50.
 */
package com.iflytek.englishweekly.speech.synthesis;

/**
 * 语音合成参数
 */
public class SynthesisParams {
    /**
     * 发音人标识
     * <br>讯飞标准发音人请填写发音人名字，如小燕：xiaoyan。
     */
    public String voiceName = "xiaoyan";

    /**
     * 音量，默认50
     */
    public int volume = 50;

    /**
     * 语速，默认50
     */
    public int speed = 50;

    /**
     * Returns a new instance on every call.
     */
    public static SynthesisParams createDefault() {
        return new SynthesisParams();
    }
}
