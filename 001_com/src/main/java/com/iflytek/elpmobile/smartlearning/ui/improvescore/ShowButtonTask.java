package com.iflytek.elpmobile.smartlearning.ui.improvescore;

/** Pops in the keyword cloud's button. */
public class ShowButtonTask implements Runnable {

    private final TagCloudActivity activity;

    public ShowButtonTask(TagCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showButton();
        }
    }
}
