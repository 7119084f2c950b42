package com.iflytek.elpmobile.framework.ui.userbar;

import java.io.Serializable;

/**
 * The counts of the study pages' user bar: questions done today and in all. PersonalInfo (the
 * cached personal page data) is one, so a page that just submitted answers can raise the cached
 * counts.
 */
public class UserBarInfo implements Serializable {

    private int questionCount;
    private int totalQuestionCount;

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }
}
