package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ShowButtonTask implements Runnable {
    public ShowButtonTask(TagCloudActivity arg0) {
    }

    @Override
    public void run() {
    }
}
