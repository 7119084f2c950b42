package com.iflytek.elpmobile.smartlearning.ui.errorbook;

/** A wrong question as the paged error book lists and deletes it (see ErrorbookItem). */
public class ErrorQuestion extends ErrorbookItem {

    private String questionId;

    /** The id the question is deleted by; the item id when the reply names none. */
    public String getQuestionId() {
        return questionId != null ? questionId : getId();
    }
}
