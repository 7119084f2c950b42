package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;

public class FeedbackDialog {
    public FeedbackDialog(Context arg0) {
    }

    public void showForTopic(String arg0) {
    }

    public boolean isShowing() {
        return false;
    }
}
