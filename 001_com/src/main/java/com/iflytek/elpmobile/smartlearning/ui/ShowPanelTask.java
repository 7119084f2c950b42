package com.iflytek.elpmobile.smartlearning.ui;

public class ShowPanelTask implements Runnable {
    public ShowPanelTask(Alading_Start_Slide arg0) {
    }

    @Override
    public void run() {
    }
}
