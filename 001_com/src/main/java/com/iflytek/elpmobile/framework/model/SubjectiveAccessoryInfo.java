package com.iflytek.elpmobile.framework.model;

import java.util.List;

/** A subjective sub question: the right answer, and the user's text, pictures or offline answer. */
public class SubjectiveAccessoryInfo extends AccessoryInfo {

    private static final long serialVersionUID = 1L;
    private String answer;
    private String textUserAnswer;
    private String userAnswerUrl;
    private List<VacationHomeworkSavaOneAnswerModel.AnswerPic> userAnswerPicList;
    private String lastPic;
    private boolean offlineAnswer;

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

    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getUserAnswerPicList() {
        return userAnswerPicList;
    }

    public String getLastPic() {
        return lastPic;
    }

    public boolean isOfflineAnswer() {
        return offlineAnswer;
    }

    public void setOfflineAnswer(boolean offlineAnswer) {
        this.offlineAnswer = offlineAnswer;
    }
}
