package com.iflytek.elpmobile.smartlearning.ui.study.model;

/**
 * A subjective sub question: the right answer, the user's text or picture answer, and whether it is
 * answered on paper (offline) or open (no single right answer).
 */
public class SubjectiveAccessoryInfo extends AccessoryInfo {

    private static final long serialVersionUID = 1L;

    private String answer;
    private String textUserAnswer;
    private String userAnswerUrl;
    private boolean offlineAnswer;
    private boolean openAnswer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTextUserAnswer() {
        return textUserAnswer;
    }

    public void setTextUserAnswer(String textUserAnswer) {
        this.textUserAnswer = textUserAnswer;
    }

    public String getUserAnswerUrl() {
        return userAnswerUrl;
    }

    public void setUserAnswerUrl(String userAnswerUrl) {
        this.userAnswerUrl = userAnswerUrl;
    }

    public boolean isOfflineAnswer() {
        return offlineAnswer;
    }

    public void setOfflineAnswer(boolean offlineAnswer) {
        this.offlineAnswer = offlineAnswer;
    }

    public boolean isOpenAnswer() {
        return openAnswer;
    }

    public void setOpenAnswer(boolean openAnswer) {
        this.openAnswer = openAnswer;
    }
}
