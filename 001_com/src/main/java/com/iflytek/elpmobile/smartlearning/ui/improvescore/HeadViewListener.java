package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class HeadViewListener {
    public HeadViewListener(ImproveScoreFragment arg0) {
    }
}
