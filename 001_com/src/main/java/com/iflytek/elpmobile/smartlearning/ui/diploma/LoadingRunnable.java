package com.iflytek.elpmobile.smartlearning.ui.diploma;

/** Starts the loading circle's frames once the loading view is attached (an AnimationDrawable can only run then). */
public class LoadingRunnable implements Runnable {
    private final DiplomaActivity activity;

    public LoadingRunnable(DiplomaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingAnimation != null) {
            activity.loadingAnimation.start();
        }
    }
}
