package com.iflytek.elpmobile.smartlearning.mission.view;

public class AdvanceRunnable implements Runnable {
    public AdvanceRunnable(MissionPassingView arg0) {
    }

    @Override
    public void run() {
    }
}
