package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class StopImproveScoreTask implements Runnable {
    public StopImproveScoreTask(ImproveScoreFragment arg0) {
    }

    @Override
    public void run() {
    }
}
