package com.iflytek.elpmobile.smartlearning.ui;

/** The slide screen's first step after its layout pass: the panel is shown (the screen's MSG_SHOW_PANEL, 1002). */
public class ShowPanelTask implements Runnable {
    private final Alading_Start_Slide activity;

    public ShowPanelTask(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1002);
    }
}
