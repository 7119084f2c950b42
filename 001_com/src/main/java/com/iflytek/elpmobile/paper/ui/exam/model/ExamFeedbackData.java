/*
 * Pairs a feedback type with a suggestion URL through getters and setters. ExamFeedbackType lists
 * unknown, LIKE, NORMAL and UNLIKE. The type field stays null until it is set.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class ExamFeedbackData {

    private ExamFeedbackType mFeedbackType;
    private String mSuggestionUrl;

    public ExamFeedbackType getFeedbackType() {
        return mFeedbackType;
    }

    public void setFeedbackType(ExamFeedbackType feedbackType) {
        mFeedbackType = feedbackType;
    }

    public String getSuggestionUrl() {
        return mSuggestionUrl;
    }

    public void setSuggestionUrl(String suggestionUrl) {
        mSuggestionUrl = suggestionUrl;
    }

    public enum ExamFeedbackType {
        unknown,
        LIKE,
        NORMAL,
        UNLIKE
    }

}
