package com.iflytek.elpmobile.smartlearning.ui;

public class LoadTask implements Runnable {
    public LoadTask(Alading_Start_Slide arg0) {
    }

    @Override
    public void run() {
    }
}
