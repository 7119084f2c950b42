/*
 * Homework record that adds an answer-sheet id to the inherited homework fields.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.bean;

import java.io.Serializable;

public class SheetBasedHomeworkInfo extends BaseHomeworkInfo implements Serializable{

    private String answerSheetId;

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    /**
     * Sets type 0 on each instance, including subclasses that declare no constructor of their own.
     */
    public SheetBasedHomeworkInfo() {
        this.setType(0);
    }
}
