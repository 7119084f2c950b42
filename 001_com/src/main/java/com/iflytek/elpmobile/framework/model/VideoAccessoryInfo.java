package com.iflytek.elpmobile.framework.model;

/** A video sub question; the user's answer text marks it watched. */
public class VideoAccessoryInfo extends AccessoryInfo {

    private static final long serialVersionUID = 1L;
    private String textUserAnswer;

    public String getTextUserAnswer() {
        return textUserAnswer;
    }

    /** Also the answer model's text, which the hand-in sends and the report reads back. */
    public void setTextUserAnswer(String textUserAnswer) {
        this.textUserAnswer = textUserAnswer;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        userAnswerModel.setText(textUserAnswer);
    }
}
