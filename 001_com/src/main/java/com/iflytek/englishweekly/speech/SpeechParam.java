/*
 * Maps each supported language to the lowercase language-region code that getStr returns, for
 * example English to en_us.
 */
package com.iflytek.englishweekly.speech;

/**
 * 语音参数类
 * 包含：语言类型
 *
 */
public class SpeechParam {

    public enum LanguageType {
        English("en_us"),
        Chinese("zh_cn"),
        Japanese("ja_jp"),
        Korean("ko_kr");

        LanguageType(String name) {
            mStr = name;
        }

        private String mStr;

        public String getStr() {
            return mStr;
        }
    }
}
