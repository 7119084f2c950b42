package com.iflytek.englishweekly.speech.recognition;

import com.iflytek.englishweekly.speech.SpeechParam;

/**
 * 请求语音识别的参数
 */
public class RecognitionRequest {
    /**
     * 识别语言类型
     */
    public SpeechParam.LanguageType language;

    /**
     * 对应识别参数 asr_ptt
     */
    public boolean pushToTalk;
}
