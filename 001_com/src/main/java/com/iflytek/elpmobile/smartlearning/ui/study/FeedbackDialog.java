package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;

import com.iflytek.elpmobile.assignment.ui.component.ErrorFeedBackDialog;

/**
 * Feedback on a question's analysis: the homework part's error feedback dialog, which sends what
 * the student writes about the question.
 */
public class FeedbackDialog extends ErrorFeedBackDialog {
    public FeedbackDialog(Context context) {
        super(context);
    }

    public void showForTopic(String topicId) {
        showFor(topicId);
    }
}
