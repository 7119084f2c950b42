/*
 * Treats exactly four voice names as non-standard and every other value, including null, as
 * standard; IflytekSynthesizer uses this to choose the ent parameter.
 */
package com.iflytek.englishweekly.speech.synthesis;

/**
 * 语音合成合法性检测
 */
public class VoiceChecker {
    /**
     * 判断是否为讯飞官方标准发音人
     */
    public static boolean isStandardVoice(String voiceName) {
        // 非标准发音人
        if ("zhimin".equals(voiceName)
                || "qianhui".equals(voiceName)
                || "aiscatherine".equals(voiceName)
                || "henry".equals(voiceName)) {
            return false;
        }

        return true;
    }
}
