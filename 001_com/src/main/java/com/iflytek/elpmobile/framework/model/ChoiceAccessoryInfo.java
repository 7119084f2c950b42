package com.iflytek.elpmobile.framework.model;

import java.util.ArrayList;

/** A single-choice sub question: its options, the right option and the user's option (-1: none). */
public class ChoiceAccessoryInfo extends AccessoryInfo {

    private static final long serialVersionUID = 1L;
    private ArrayList<OptionInfo> options;
    private int answerIndex = -1;
    private int userAnswerIndex = -1;

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    /**
     * Also writes the chosen option's id as the answer text (as MutiChoiceAccessoryInfo does for
     * several options).
     */
    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        if (options != null && userAnswerIndex >= 0 && userAnswerIndex < options.size()) {
            userAnswerModel.setText(options.get(userAnswerIndex).getId());
        } else if (userAnswerIndex < 0) {
            userAnswerModel.setText("");
        }
    }
}
