package com.iflytek.app_student.modules.speech_homework.model;

/**
 * 拼写键盘上的一个字母键
 */
public class KeyBoarModel {

    private int position;
    private String value;
    private boolean select;

    public KeyBoarModel(int position, String value, boolean select) {
        this.position = position;
        this.value = value;
        this.select = select;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
