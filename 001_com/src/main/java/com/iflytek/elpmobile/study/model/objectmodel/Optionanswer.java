/*
 * Plain holder of an answer string and an option count. The accessors use the name Optioncount
 * while the field is optionCount.
 */
package com.iflytek.elpmobile.study.model.objectmodel;

/**
 * 客观题第二层数据
 */
public class Optionanswer {
    private String answer;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    private int optionCount;

    public void setOptioncount(int optionCount) {
        this.optionCount = optionCount;
    }

    public int getOptioncount() {
        return optionCount;
    }

}
