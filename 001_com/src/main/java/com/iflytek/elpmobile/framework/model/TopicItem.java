package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * One slot of an adaptive practice set (members written from the study part's use in
 * study.common.StudyStatistics): the question shown first, plus optional follow-up questions that
 * join the set after the first one is answered - one for a right answer, one for a wrong answer.
 */
public class TopicItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private QuestionInfo question;
    private QuestionInfo rightFollowUp;
    private QuestionInfo wrongFollowUp;

    public TopicItem() {
    }

    public TopicItem(QuestionInfo question) {
        this.question = question;
    }

    public QuestionInfo getQuestion() {
        return question;
    }

    public void setQuestion(QuestionInfo question) {
        this.question = question;
    }

    public QuestionInfo getRightFollowUp() {
        return rightFollowUp;
    }

    public void setRightFollowUp(QuestionInfo rightFollowUp) {
        this.rightFollowUp = rightFollowUp;
    }

    public QuestionInfo getWrongFollowUp() {
        return wrongFollowUp;
    }

    public void setWrongFollowUp(QuestionInfo wrongFollowUp) {
        this.wrongFollowUp = wrongFollowUp;
    }

    /** The follow-up for this answer outcome, or null when there is none. */
    public QuestionInfo getFollowUp(boolean answeredRight) {
        return answeredRight ? rightFollowUp : wrongFollowUp;
    }
}
