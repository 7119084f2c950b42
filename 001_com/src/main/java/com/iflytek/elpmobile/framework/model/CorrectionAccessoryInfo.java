package com.iflytek.elpmobile.framework.model;

/**
 * 需要批改打分的小题: the user's text or photo answer and the marking instance it belongs to.
 */
public class CorrectionAccessoryInfo extends AccessoryInfo {

    private static final long serialVersionUID = 1L;
    private String textUserAnswer;
    private String userAnswerUrl;
    private String pigaiInstanceId;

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

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public void setPigaiInstanceId(String pigaiInstanceId) {
        this.pigaiInstanceId = pigaiInstanceId;
    }
}
