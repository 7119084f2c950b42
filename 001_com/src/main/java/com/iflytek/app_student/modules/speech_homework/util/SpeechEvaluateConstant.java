/*
 * Holds shared constants for speech evaluation. The private constructor throws, so even reflective
 * instantiation fails.
 */
package com.iflytek.app_student.modules.speech_homework.util;

/**
 * 语音评测常用常量
 */
public class SpeechEvaluateConstant {
    public static final String EVALUATE_PATH = "evaluate/";
    public static final String HOMEWORK_TYPE = "speech_evaluate_homework";

    private SpeechEvaluateConstant() {
        throw new RuntimeException("you cannot new SpeechEvaluateConstant!");
    }
}
