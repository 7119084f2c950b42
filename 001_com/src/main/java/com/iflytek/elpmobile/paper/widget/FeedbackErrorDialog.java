package com.iflytek.elpmobile.paper.widget;

import android.content.Context;

/**
 * The question error feedback dialog under the name the question views use: show opens
 * FeedbackDialogs' dialog and hands its two check states (content error, analysis error) to the
 * listener when the user confirms.
 */
public class FeedbackErrorDialog {

    public interface OnErrorSelectedListener {
        void onErrorSelected(boolean isContentError, boolean isAnalysisError);
    }

    public static void show(Context context, final OnErrorSelectedListener listener) {
        FeedbackDialogs.show(context, new FeedbackDialogs.FeedbackListener() {
            @Override
            public void onResult(boolean examination, boolean answerParse) {
                if (listener != null) {
                    listener.onErrorSelected(examination, answerParse);
                }
            }
        });
    }
}
