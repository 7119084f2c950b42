package com.iflytek.app_student.modules.speech_homework.model;

/**
 * 已填入单词的一个字母：来自键盘的哪个键（position）、填在单词的第几位（inputIndex）
 */
public class SelectKeyModel {

    private int position;
    private char value;
    private int inputIndex;

    public SelectKeyModel(int position, char value) {
        this.position = position;
        this.value = value;
    }

    public int getPosition() {
        return position;
    }

    public int getInputIndex() {
        return inputIndex;
    }

    public void setInputIndex(int inputIndex) {
        this.inputIndex = inputIndex;
    }
}
