/*
 * Holds one choice of a select question: its text and whether it is correct.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.model;

public class SelectModel {

    public String content;
    public boolean isCorrect;

    public SelectModel(String content, boolean correct) {
        this.content = content;
        this.isCorrect = correct;
    }
}
