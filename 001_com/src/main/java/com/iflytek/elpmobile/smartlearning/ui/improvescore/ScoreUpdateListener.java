package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ScoreUpdateListener {
    public ScoreUpdateListener(ImproveScoreFragment arg0) {
    }
}
