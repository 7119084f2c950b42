/*
 * Bean for one question-range item of a lost-score entry: a display title such as 1-9 and a
 * correctness string, given as right, wrong or halfWrong in the sample data.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class LostScoreQuestionNum {

    private String dispTitle;// 题号范围文本
    private String isCorrect;// 是否正确

    public void setDispTitle(String dispTitle) {
        this.dispTitle = dispTitle;
    }

    public String getDispTitle() {
        return this.dispTitle;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getIsCorrect() {
        return this.isCorrect;
    }

}
