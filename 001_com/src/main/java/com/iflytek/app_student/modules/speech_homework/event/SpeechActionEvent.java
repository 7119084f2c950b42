/*
 * Carries one of six action codes and an optional text. text starts as an empty string, so the
 * one-argument constructor never leaves it null.
 */
package com.iflytek.app_student.modules.speech_homework.event;

import com.iflytek.icola.lib_utils.StringUtils;

/**
 * 语音作业操作event，可附带文本
 */
public class SpeechActionEvent {
    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_THREE = 3;
    public static final int ACTION_FOUR = 4;
    public static final int ACTION_FIVE = 5;
    public static final int ACTION_SIX = 6;
    public String text = "";
    private int action = 0;

    public SpeechActionEvent(int action) {
        this.action = action;
    }

    public SpeechActionEvent(int action, String text) {
        this.action = action;
        this.text = text;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Normalises through StringUtils.isEmpty, so callers get an empty string whenever that check
     * treats the stored text as empty, even after setText or a direct write to the public field.
     */
    public String getText() {
        return StringUtils.isEmpty(text) ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
