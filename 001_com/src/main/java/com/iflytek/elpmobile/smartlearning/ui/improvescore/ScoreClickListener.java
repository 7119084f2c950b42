package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ScoreClickListener {
    public ScoreClickListener(ImproveScoreFragment arg0) {
    }
}
