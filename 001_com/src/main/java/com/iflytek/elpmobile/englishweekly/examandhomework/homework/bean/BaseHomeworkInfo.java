package com.iflytek.elpmobile.englishweekly.examandhomework.homework.bean;

import java.io.Serializable;

/**
 * Common part of a homework: its id and name, and its kind (0: answer-sheet based).
 */
public class BaseHomeworkInfo implements Serializable {

    private int type;
    private String homeworkId;
    private String homeworkName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }
}
