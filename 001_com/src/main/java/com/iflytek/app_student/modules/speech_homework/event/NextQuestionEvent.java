package com.iflytek.app_student.modules.speech_homework.event;

/**
 * 切到下一题
 */
public class NextQuestionEvent {

    private final int index;
    private final int type;

    public NextQuestionEvent(int index, int type) {
        this.index = index;
        this.type = type;
    }
}
