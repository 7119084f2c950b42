package com.iflytek.elpmobile.englishweekly.examandhomework.homework.bean;

import java.io.Serializable;

/**
 * Common part of a homework: its kind (0: answer-sheet based).
 */
public class BaseHomeworkInfo implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
