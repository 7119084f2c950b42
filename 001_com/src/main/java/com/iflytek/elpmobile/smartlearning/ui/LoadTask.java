package com.iflytek.elpmobile.smartlearning.ui;

/** The intro screen's picture starts its frames (the screen's MSG_START_LOADING, 1004). */
public class LoadTask implements Runnable {
    private final Alading_Start_Slide activity;

    public LoadTask(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1004);
    }
}
