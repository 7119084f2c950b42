package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class StopImproveScoreTask {
    public StopImproveScoreTask(ImproveScoreFragment arg0) {
    }
}
