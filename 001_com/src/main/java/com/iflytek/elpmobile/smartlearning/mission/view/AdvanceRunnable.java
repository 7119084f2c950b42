package com.iflytek.elpmobile.smartlearning.mission.view;

public class AdvanceRunnable {
    public AdvanceRunnable(MissionPassingView arg0) {
    }
}
